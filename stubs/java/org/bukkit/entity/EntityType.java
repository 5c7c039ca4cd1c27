// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ZOMBIE, SKELETON, CREEPER, SPIDER, COW, PIG, SHEEP
}
