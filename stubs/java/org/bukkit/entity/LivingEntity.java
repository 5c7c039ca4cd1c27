// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit.entity;

public class LivingEntity {
    private final EntityType type;
    private Player killer;

    public LivingEntity(EntityType type) {
        this.type = type;
    }

    public EntityType getType() {
        return type;
    }

    /** The player that killed it, or null. */
    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }
}
