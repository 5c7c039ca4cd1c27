// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit.block.data;

/** The state of a placed block. */
public interface BlockData {
}
