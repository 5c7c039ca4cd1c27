// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit.block.data;

/** The state of a block that grows, such as a crop, from age 0 up to its maximum age. */
public interface Ageable extends BlockData {
    int getAge();

    int getMaximumAge();
}
