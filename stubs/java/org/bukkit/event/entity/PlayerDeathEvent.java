// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class PlayerDeathEvent extends EntityDeathEvent {
    public PlayerDeathEvent(Player player) {
        super(player);
    }

    @Override
    public Player getEntity() {
        return (Player) super.getEntity();
    }
}
