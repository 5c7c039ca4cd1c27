// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import io.papermc.paper.threadedregions.scheduler.GlobalRegionScheduler;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The stand-in server: loads the plug-in that plugin.yml on the class path names, with its data
 * folder in plugins/&lt;name&gt; below the server folder, and enables it. Players join in offline
 * mode, events reach the registered handlers and typed commands reach the plug-in.
 */
public class Server {
    /** Where messages to players and the console, and the world's effects, are printed. */
    public Consumer<String> echo = line -> { };
    final List<BossBar> bossBars = new ArrayList<>();
    private final Logger logger = Logger.getLogger("Server");
    private final World world = new World(this, "world");
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final GlobalRegionScheduler scheduler = new GlobalRegionScheduler();
    private final YamlConfiguration description;
    private final JavaPlugin plugin;

    public Server(File folder) throws ReflectiveOperationException {
        Bukkit.server = this;
        description = YamlConfiguration.loadConfiguration(new InputStreamReader(
                Server.class.getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
        String name = description.getString("name");
        plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        setEnabled(true);
    }

    /** A failed start is logged and the plug-in disabled, as a server does. */
    private void setEnabled(boolean enabled) {
        try {
            plugin.setEnabled(enabled);
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Error occurred while " + (enabled ? "enabling " : "disabling ") + description.getString("name"), e);
            if (enabled) {
                setEnabled(false);
            }
        }
    }

    public void shutdown() {
        setEnabled(false);
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public GlobalRegionScheduler getGlobalRegionScheduler() {
        return scheduler;
    }

    public Collection<Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(players.values());
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    public List<BossBar> getBossBars() {
        return bossBars;
    }

    /** The player joins with its offline-mode UUID, which comes from its name alone. */
    public Player join(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        Player player = new Player(this, world, name, uuid);
        players.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** A typed line, without its slash, goes to the plug-in when plugin.yml declares the command. */
    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        String label = words[0].toLowerCase();
        if (!plugin.isEnabled() || !description.contains("commands." + label)) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else if (!plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(description.getString("commands." + label + ".usage", "/" + label));
        }
    }
}
