// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit.event;

public interface Listener {
}
