// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    private final YamlConfiguration config;

    YamlConfigurationOptions(YamlConfiguration config) {
        this.config = config;
    }

    public YamlConfigurationOptions header(String header) {
        config.header = header;
        return this;
    }

    /** With true, the defaults that are not set yet become values, and save writes them. */
    public YamlConfigurationOptions copyDefaults(boolean copy) {
        if (copy) {
            config.copyDefaults();
        }
        return this;
    }
}
