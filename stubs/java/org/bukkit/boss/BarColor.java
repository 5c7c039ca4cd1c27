// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit.boss;

public enum BarColor {
    BLUE, GREEN, RED, YELLOW
}
