// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit.configuration.file;

import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public class FileConfiguration extends ConfigurationSection {
    FileConfiguration(Map<String, Object> map) {
        super(map);
    }
}
