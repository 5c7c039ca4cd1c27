package calmedor.dc.dcPlayerStats;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * A HikariCP pool on the MySQL/MariaDB database that config.yml's "database" section names. The
 * two tables that StatsManager reads and writes are created when they are missing; a database that
 * can't be reached makes the constructor throw, so the plugin does not start.
 */
public class DatabaseManager {
    private final HikariDataSource dataSource;

    public DatabaseManager(DcPlayerStats plugin) {
        FileConfiguration config = plugin.getConfig();
        HikariConfig hikariConfig = new HikariConfig();
        hikariConfig.setJdbcUrl("jdbc:mysql://" + config.getString("database.host", "localhost") + ":"
                + config.getInt("database.port", 3306) + "/" + config.getString("database.database"));
        hikariConfig.setUsername(config.getString("database.user"));
        hikariConfig.setPassword(config.getString("database.password"));
        hikariConfig.setPoolName("DcPlayerStats");
        dataSource = new HikariDataSource(hikariConfig);
        createTables();
    }

    private void createTables() {
        // One level and one exp column per profession, named as StatsManager reads them.
        StringBuilder professions = new StringBuilder();
        for (Profession profession : Profession.values()) {
            String name = profession.name().toLowerCase();
            professions.append(", ").append(name).append("_level INT NOT NULL DEFAULT 0, ").append(name).append("_exp INT NOT NULL DEFAULT 0");
        }
        StringBuilder counters = new StringBuilder();
        for (String counter : new String[]{"kills", "deaths", "blocks_mined", "blocks_placed", "distance_walked", "time_played", "players_killed", "mobs_killed"}) {
            counters.append(", ").append(counter).append(" INT NOT NULL DEFAULT 0");
        }
        try (Connection connection = getConnection(); Statement statement = connection.createStatement()) {
            statement.executeUpdate("CREATE TABLE IF NOT EXISTS player_stats_professions (uuid VARCHAR(36) PRIMARY KEY, nickname VARCHAR(16)" + professions + ")");
            statement.executeUpdate("CREATE TABLE IF NOT EXISTS player_detailed_stats (uuid VARCHAR(36) PRIMARY KEY, nickname VARCHAR(16)" + counters + ")");
        } catch (SQLException e) {
            dataSource.close();
            throw new IllegalStateException("Could not create the tables: " + e.getMessage(), e);
        }
    }

    /** A pooled connection; the caller closes it, which hands it back to the pool. */
    public Connection getConnection() throws SQLException {
        return dataSource.getConnection();
    }

    public void closeConnection() {
        dataSource.close();
    }
}
