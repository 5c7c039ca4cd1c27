/*
 * Keeps an in-memory cache of PlayerStats keyed by player UUID, backed by two database tables.
 * player_stats_professions holds a level and XP column pair per Profession, and
 * player_detailed_stats holds the activity counters. loadPlayerStats reads both rows on join,
 * inserts whichever rows are missing and fills the cache. Listeners then read from the cache with
 * getPlayerStats and write back with savePlayerStats, whose UPDATE statements only affect rows
 * that the load step made sure exist. Each method opens its own connection from DatabaseManager,
 * and SQL errors are logged rather than thrown.
 */
package calmedor.dc.dcPlayerStats;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class StatsManager {
    private final DatabaseManager databaseManager;
    private final DcPlayerStats plugin;
    /**
     * A UUID missing from this map makes getPlayerStats return null, which the listeners treat as
     * a signal to do nothing.
     */
    private final Map<UUID, PlayerStats> playerStatsMap = new HashMap<>();

    public StatsManager(DatabaseManager databaseManager, DcPlayerStats plugin) {
        this.databaseManager = databaseManager;
        this.plugin = plugin;
    }

    public void loadPlayerStats(Player player) {
        UUID playerUUID = player.getUniqueId();
        String playerName = player.getName();

        try (Connection connection = databaseManager.getConnection()) {
            String sqlStats = "SELECT * FROM player_stats_professions WHERE uuid = ?";
            PlayerStats stats = null;

            try (PreparedStatement statement = connection.prepareStatement(sqlStats)) {
                statement.setString(1, playerUUID.toString());
                ResultSet rs = statement.executeQuery();

                // The cache entry is made here only if the professions row exists; otherwise stats
                // stays null and the branches below decide what to create.
                if (rs.next()) {
                    stats = new PlayerStats(playerUUID, plugin);
                    for (Profession profession : Profession.values()) {
                        // Column names come from the enum constant's name; for example, MINER
                        // reads miner_level and miner_exp, so every Profession constant needs both
                        // columns in the table.
                        stats.setProfessionLevel(profession, rs.getInt(profession.name().toLowerCase() + "_level"));
                        stats.setProfessionExp(profession, rs.getInt(profession.name().toLowerCase() + "_exp"));
                    }
                    playerStatsMap.put(playerUUID, stats);
                }
            }

            String sqlDetailed = "SELECT kills, deaths, blocks_mined, blocks_placed, distance_walked, time_played, players_killed, mobs_killed FROM player_detailed_stats WHERE uuid = ?";

            try (PreparedStatement statement = connection.prepareStatement(sqlDetailed)) {
                statement.setString(1, playerUUID.toString());
                ResultSet rs = statement.executeQuery();

                // A record is cached if either table has a row. When only the detailed row exists,
                // profession levels and XP keep the PlayerStats defaults, and the professions get a
                // row to be saved in.
                if (rs.next()) {
                    if (stats == null) {
                        stats = new PlayerStats(playerUUID, plugin);
                        playerStatsMap.put(playerUUID, stats);
                        // Reuses the open connection and supplies only uuid and the player's
                        // current name.
                        try (PreparedStatement insert = connection.prepareStatement("INSERT INTO player_stats_professions (uuid, nickname) VALUES (?, ?)")) {
                            insert.setString(1, playerUUID.toString());
                            insert.setString(2, playerName);
                            insert.executeUpdate();
                        }
                    }

                    stats.setKills(rs.getInt("kills"));
                    stats.setDeaths(rs.getInt("deaths"));
                    stats.setBlocksMined(rs.getInt("blocks_mined"));
                    stats.setBlocksPlaced(rs.getInt("blocks_placed"));
                    stats.setDistanceWalked(rs.getInt("distance_walked"));
                    stats.setTimePlayed(rs.getInt("time_played"));
                    stats.setPlayersKilled(rs.getInt("players_killed"));
                    stats.setMobsKilled(rs.getInt("mobs_killed"));
                } else if (stats != null) {
                    // Only the professions row exists, so the counters get a row to be saved in.
                    createPlayerDetailedStats(playerUUID, playerName);
                }
            }

            // Both rows are inserted when neither table has a row for this UUID.
            if (stats == null) {
                // createPlayerStats inserts both rows and caches a fresh PlayerStats, using its
                // own connection.
                createPlayerStats(playerUUID, playerName);
            }

        } catch (SQLException e) {
            plugin.getLogger().severe("Error loading player stats: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Used only when the player has no row in either table. The cache entry is added only after
     * both inserts have run, so if an insert throws, the player stays uncached and the listeners
     * ignore them.
     */
    private void createPlayerStats(UUID playerUUID, String playerName) {
        try (Connection connection = databaseManager.getConnection()) {
            String sqlStats = "INSERT INTO player_stats_professions (uuid, nickname) VALUES (?, ?)";
            try (PreparedStatement statement = connection.prepareStatement(sqlStats)) {
                statement.setString(1, playerUUID.toString());
                statement.setString(2, playerName);
                statement.executeUpdate();
            }

            String sqlDetailed = "INSERT INTO player_detailed_stats (uuid, nickname) VALUES (?, ?)";
            try (PreparedStatement statement = connection.prepareStatement(sqlDetailed)) {
                statement.setString(1, playerUUID.toString());
                statement.setString(2, playerName);
                statement.executeUpdate();
            }

            playerStatsMap.put(playerUUID, new PlayerStats(playerUUID, plugin));

            plugin.getLogger().info("Created new player_stats_professions and player_detailed_stats entries for " + playerName);
        } catch (SQLException e) {
            plugin.getLogger().severe("Error creating player stats: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private void createPlayerDetailedStats(UUID playerUUID, String playerName) {
        try (Connection connection = databaseManager.getConnection()) {
            String sql = "INSERT INTO player_detailed_stats (uuid, nickname) VALUES (?, ?)";
            try (PreparedStatement statement = connection.prepareStatement(sql)) {
                statement.setString(1, playerUUID.toString());
                statement.setString(2, playerName);
                statement.executeUpdate();

                // The only caller has already cached this player's PlayerStats from the
                // professions row, so the counters are zeroed to match the newly inserted row.
                PlayerStats stats = playerStatsMap.get(playerUUID);
                if (stats != null) {
                    stats.setKills(0);
                    stats.setDeaths(0);
                    stats.setBlocksMined(0);
                    stats.setBlocksPlaced(0);
                    stats.setDistanceWalked(0);
                    stats.setTimePlayed(0);
                    stats.setPlayersKilled(0);
                    stats.setMobsKilled(0);
                }

                plugin.getLogger().info("Created new player_detailed_stats entry for " + playerName);
            }
        } catch (SQLException e) {
            plugin.getLogger().severe("Error creating player_detailed_stats: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a player whose stats were never loaded or failed to load.
     */
    public PlayerStats getPlayerStats(Player player) {
        return playerStatsMap.get(player.getUniqueId());
    }

    /**
     * Both updates match on uuid, so they change nothing if the rows are missing; loadPlayerStats
     * creates the rows first.
     */
    public void savePlayerStats(PlayerStats stats) {
        try (Connection connection = databaseManager.getConnection()) {
            String sql = "UPDATE player_stats_professions SET " +
                    "miner_level = ?, miner_exp = ?, " +
                    "fisherman_level = ?, fisherman_exp = ?, " +
                    "builder_level = ?, builder_exp = ?, " +
                    "farmer_level = ?, farmer_exp = ?, " +
                    "warrior_level = ?, warrior_exp = ?, " +
                    "explorer_level = ?, explorer_exp = ?, " +
                    "blacksmith_level = ?, blacksmith_exp = ?, " +
                    "lumberjack_level = ?, lumberjack_exp = ?, " +
                    "hunter_level = ?, hunter_exp = ?, " +
                    "enchanter_level = ?, enchanter_exp = ?, " +
                    "alchemist_level = ?, alchemist_exp = ? WHERE uuid = ?";
            try (PreparedStatement statement = connection.prepareStatement(sql)) {
                // Placeholders are filled in Profession declaration order, two per constant, so
                // that order must match the column order in the SQL above. With the eleven listed
                // professions this binds indexes 1 to 22, with miner at 1 and 2, and the UUID
                // lands at 23.
                int index = 1;
                for (Profession profession : Profession.values()) {
                    statement.setInt(index++, stats.getProfessionLevel(profession));
                    statement.setInt(index++, stats.getProfessionExp(profession));
                }
                statement.setString(index, stats.getPlayerUUID().toString());
                statement.executeUpdate();
            }

            String sqlDetailed = "UPDATE player_detailed_stats SET kills = ?, deaths = ?, blocks_mined = ?, blocks_placed = ?, "
                    + "distance_walked = ?, time_played = ?, players_killed = ?, mobs_killed = ? WHERE uuid = ?";
            try (PreparedStatement statement = connection.prepareStatement(sqlDetailed)) {
                statement.setInt(1, stats.getKills());
                statement.setInt(2, stats.getDeaths());
                statement.setInt(3, stats.getBlocksMined());
                statement.setInt(4, stats.getBlocksPlaced());
                statement.setInt(5, stats.getDistanceWalked());
                statement.setInt(6, stats.getTimePlayed());
                statement.setInt(7, stats.getPlayersKilled());
                statement.setInt(8, stats.getMobsKilled());
                statement.setString(9, stats.getPlayerUUID().toString());
                statement.executeUpdate();
            }
        } catch (SQLException e) {
            plugin.getLogger().severe("Error saving player stats: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void saveAllPlayerStats() {
        // Writes every cached record, each through its own connection in savePlayerStats.
        for (PlayerStats stats : playerStatsMap.values()) {
            savePlayerStats(stats);
        }
    }
}
