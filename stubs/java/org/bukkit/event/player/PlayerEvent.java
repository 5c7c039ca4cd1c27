// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerEvent {
    private final Player player;

    PlayerEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
