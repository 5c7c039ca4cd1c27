// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit.block;

/** The side of a block that a player clicks. */
public enum BlockFace {
    UP, DOWN, NORTH, EAST, SOUTH, WEST
}
