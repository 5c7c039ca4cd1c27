// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class JavaPlugin implements Plugin {
    private Server server;
    private File dataFolder;
    private Logger logger;
    private boolean enabled;
    private FileConfiguration config;

    /** Called by the stand-in server when it loads the plug-in. */
    public final void init(Server server, String name, File dataFolder) {
        this.server = server;
        this.dataFolder = dataFolder;
        this.logger = Logger.getLogger(name);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    /** Enabling runs onEnable and disabling runs onDisable, once each way. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public Server getServer() {
        return server;
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    /** The data folder's config.yml, read once. */
    public FileConfiguration getConfig() {
        if (config == null) {
            // Reads only the data folder file; Bukkit also sets the bundled config.yml as
            // defaults.
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        }
        return config;
    }

    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists()) {
            saveResource("config.yml", false);
        }
    }

    /** Copies a resource bundled with the plug-in into the data folder. */
    public void saveResource(String path, boolean replace) {
        InputStream in = getClass().getClassLoader().getResourceAsStream(path);
        if (in == null) {
            throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
        }
        File out = new File(dataFolder, path);
        try (in) {
            out.getParentFile().mkdirs();
            // An existing file is skipped silently; Bukkit logs a warning that it already exists.
            if (replace || !out.exists()) {
                Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + out, e);
        }
    }
}
