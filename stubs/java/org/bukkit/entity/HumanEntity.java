// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit.entity;

public class HumanEntity extends LivingEntity {
    public HumanEntity(EntityType type) {
        super(type);
    }
}
