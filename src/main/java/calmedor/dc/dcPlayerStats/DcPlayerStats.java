/*
 * Boots the plugin. It builds the database, stats, boss bar and language services, registers the
 * event listener, and starts a once-per-second task. That task credits play time to each online
 * player, refreshes their boss bar and saves their stats. On shutdown all cached stats are saved
 * before the database connection is closed. The /jobs command reads the same PlayerStats to list
 * each profession's level and experience.
 */
package calmedor.dc.dcPlayerStats;

import org.bstats.bukkit.Metrics;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class DcPlayerStats extends JavaPlugin {

    private StatsManager statsManager;
    private DatabaseManager databaseManager;
    private StatsBossBar statsBossBar;
    private LanguageManager languageManager;

    @Override
    public void onEnable() {
        getLogger().info("DcPlayerStats plugin has been enabled. https://projects.example/stats-plugin");

        // bStats plugin id
        int pluginId = 0;
        new Metrics(this, pluginId);
        getLogger().info("bStats successfully initialized!");

        // Writes the bundled config.yml on first run; it has to come before LanguageManager, which
        // reads the language key from it.
        saveDefaultConfig();
        databaseManager = new DatabaseManager(this);
        // Built in dependency order: StatsManager takes the database manager, and the boss bar
        // takes StatsManager.
        statsManager = new StatsManager(databaseManager, this);
        statsBossBar = new StatsBossBar(this, statsManager);
        languageManager = new LanguageManager(this);
        getServer().getPluginManager().registerEvents(new StatsListener(statsManager, statsBossBar, this), this);
        // Starts after a 20-tick delay and repeats every 20 ticks, so at the normal 20 ticks per
        // second each pass adds one second to timePlayed; players for whom getPlayerStats returns
        // null are skipped.
        getServer().getGlobalRegionScheduler().runAtFixedRate(this, (task) -> {
            for (Player player : getServer().getOnlinePlayers()) {
                PlayerStats stats = statsManager.getPlayerStats(player);
                if (stats != null) {
                    stats.addTimePlayed(1);
                    statsBossBar.updatePlayerStats(player);
                    statsManager.savePlayerStats(stats);
                }
            }
        }, 20L, 20L);
    }

    @Override
    public void onDisable() {
        // Each manager is null-checked in case onEnable did not get as far as assigning it; stats
        // are saved before the connection they are written through is closed.
        if (statsManager != null) {
            statsManager.saveAllPlayerStats();
        }
        if (databaseManager != null) {
            databaseManager.closeConnection();
        }

        getLogger().info("DcPlayerStats plugin has been disabled. https://projects.example/stats-plugin");
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("jobs")) {
            if (sender instanceof Player player) {
                PlayerStats stats = statsManager.getPlayerStats(player);

                if (stats != null) {
                    player.sendMessage(ChatColor.AQUA + getLanguageManager().getMessage("your_professions", "player", player.getName()));
                    // Lists every profession in enum order, showing experience against the
                    // threshold for the current level, e.g. a level 1 profession shows its XP out
                    // of 400.
                    for (Profession profession : Profession.values()) {
                        int level = stats.getProfessionLevel(profession);
                        int currentExp = stats.getProfessionExp(profession);
                        int expToNextLevel = stats.getExperienceToNextLevel(profession);
                        String professionName = getLanguageManager().getProfessionName(profession);
                        player.sendMessage(ChatColor.GOLD + professionName + ": " + ChatColor.GREEN + "Level " + level
                                + ChatColor.WHITE + " | " + ChatColor.YELLOW + currentExp + " XP / " + expToNextLevel + " XP");
                    }
                } else {
                    player.sendMessage(ChatColor.RED + getLanguageManager().getMessage("no_statistics_found"));
                }
            } else {
                sender.sendMessage(getLanguageManager().getMessage("command_player_only"));
            }
            // Returning true marks /jobs as handled for players and console alike; false for any
            // other command lets Bukkit show its usage message.
            return true;
        }
        return false;
    }
}
