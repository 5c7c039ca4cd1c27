// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

public interface Plugin {
    File getDataFolder();

    Logger getLogger();

    boolean isEnabled();
}
