/*
 * Drives the plug-in from start to finish. Each test drops both tables and builds a Server on a
 * temporary folder, editing its config.yml first when asked. It then replays console lines as
 * player actions and checks the database rows, chat lines, boss bars and log records. The database
 * is read through its own JDBC connection, built from the bundled config.yml and separate from the
 * plug-in's pool. Restarting disables the plug-in, which writes its cached stats, and then builds
 * a new Server on the same folder, so rows and edited config carry over.
 */
package calmedor.dc.dcPlayerStats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Console;
import org.bukkit.Server;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Starts the stand-in server with the plug-in against the MariaDB that .ci/run starts, and plays. */
class DcPlayerStatsTest {
    /**
     * Table names as the plug-in creates them; db picks one of the two by the column's suffix.
     */
    private static final String PROFESSIONS = "player_stats_professions";
    private static final String DETAILED = "player_detailed_stats";

    @TempDir
    Path folder;
    private Server server;
    private Console console;
    private final List<String> output = new ArrayList<>();
    private final List<LogRecord> log = new ArrayList<>();
    /**
     * Collects every record that reaches the root logger during a test, so tests can look for the
     * plug-in's warnings and the Server's SEVERE entry.
     */
    private final Handler handler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            log.add(record);
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @BeforeEach
    void dropTables() throws SQLException {
        Logger.getLogger("").addHandler(handler);
        // Dropping both tables before each test makes every test start from the plug-in's own
        // table creation, so no rows carry over between tests.
        sql("DROP TABLE IF EXISTS " + PROFESSIONS + ", " + DETAILED);
    }

    @AfterEach
    void stop() {
        // A test that failed before calling start leaves server null.
        if (server != null) {
            server.shutdown();
        }
        // The root logger is shared by every test, so without this each later test would leave one
        // more handler attached to it.
        Logger.getLogger("").removeHandler(handler);
    }

    /** Starts the server; each pair of arguments replaces text in the data folder's config.yml first. */
    private void start(String... replacements) throws Exception {
        Path config = folder.resolve("plugins/DcPlayerStats/config.yml");
        // With no replacements the Server saves the bundled config.yml itself; the file is only
        // touched here when it must be edited before the plug-in reads it while enabling.
        if (replacements.length > 0) {
            // On a restart the file already exists and earlier edits stay, so new replacements
            // apply on top of them.
            if (!Files.exists(config)) {
                Files.createDirectories(config.getParent());
                Files.copy(resource("config.yml"), config);
            }
            String text = Files.readString(config);
            for (int i = 0; i < replacements.length; i += 2) {
                // A plain literal replace: the search text must match the file exactly, spacing
                // included, or the edit silently does nothing.
                text = text.replace(replacements[i], replacements[i + 1]);
            }
            Files.writeString(config, text);
        }
        // The Server enables the plug-in in its constructor, so config edits must be on disk
        // before this line, and echoed output is captured only from the next line on.
        server = new Server(folder.toFile());
        server.echo = output::add;
        console = new Console(server);
    }

    private void restart(String... replacements) throws Exception {
        // Shutting down disables the plug-in, which writes its cached stats, before a new Server
        // reads the same folder.
        server.shutdown();
        start(replacements);
    }

    private void run(String... lines) {
        for (String line : lines) {
            console.run(line);
        }
    }

    private List<String> messages(String player) {
        // Colour codes are stripped so that assertions compare plain text.
        return server.getPlayer(player).getMessages().stream().map(ChatColor::stripColor).toList();
    }

    /** The boss bar that the player sees. */
    private BossBar bar(String player) {
        // Throws NoSuchElementException when no bar shows the player.
        return server.getBossBars().stream().filter(b -> b.getPlayers().contains(server.getPlayer(player))).findFirst().orElseThrow();
    }

    private static InputStream resource(String name) {
        return DcPlayerStatsTest.class.getClassLoader().getResourceAsStream(name);
    }

    private static Connection connect() throws SQLException {
        // Reads the bundled config.yml, not the copy in the data folder, so the last test can
        // point the plug-in at a wrong port while this connection still reaches the database.
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new InputStreamReader(resource("config.yml"), StandardCharsets.UTF_8));
        return DriverManager.getConnection("jdbc:mysql://" + config.getString("database.host") + ":" + config.getInt("database.port") + "/"
                + config.getString("database.database"), config.getString("database.user"), config.getString("database.password"));
    }

    private static void sql(String statement, String... values) throws SQLException {
        try (Connection connection = connect(); PreparedStatement prepared = connection.prepareStatement(statement)) {
            for (int i = 0; i < values.length; i++) {
                // Every value is bound as a string; here they are always nicknames.
                prepared.setString(i + 1, values[i]);
            }
            prepared.execute();
        }
    }

    /** The player's value in a column of either table, or -1 when it has no row. */
    private static int db(String column, String player) throws SQLException {
        // Columns ending in _exp or _level belong to the professions table, and every other name
        // is a counter in the detailed table.
        String table = column.endsWith("_exp") || column.endsWith("_level") ? PROFESSIONS : DETAILED;
        // The column name is concatenated into the SQL, so only fixed names belong here; rows are
        // matched by nickname, not by UUID.
        try (Connection connection = connect();
             PreparedStatement statement = connection.prepareStatement("SELECT " + column + " FROM " + table + " WHERE nickname = ?")) {
            statement.setString(1, player);
            ResultSet rs = statement.executeQuery();
            return rs.next() ? rs.getInt(1) : -1;
        }
    }

    @Test
    void startSavesTheFilesAndCreatesBothTables() throws Exception {
        start();
        assertTrue(server.getPlugin().isEnabled());
        for (String file : List.of("config.yml", "en.yml", "cs.yml")) {
            assertTrue(Files.exists(folder.resolve("plugins/DcPlayerStats/" + file)), file);
        }
        // Nobody never joined, so -1 shows that each table and column exists: a missing table or
        // column would make the query throw instead.
        assertEquals(-1, db("alchemist_exp", "Nobody"));
        assertEquals(-1, db("mobs_killed", "Nobody"));
    }

    @Test
    void joinLoadsStatsShowsTheBarAndNamesTheMainProfession() throws Exception {
        start();
        // Notch's zombie kill before the restart gives 10 hunter XP and one mob kill; the deletion
        // after the restart separates those two.
        run("join Steve", "join Alex", "join Notch", "kill Notch ZOMBIE");
        assertEquals(0, db("miner_level", "Steve"));
        assertEquals(0, db("kills", "Steve"));
        // Ten STONE breaks at 10 miner XP each reach the 100 XP needed for Miner level 1.
        for (int i = 0; i < 10; i++) {
            run("break Steve STONE");
        }
        run("kill Steve ZOMBIE");

        // After the restart nobody is online, so the deletions below hit saved rows and the rejoin
        // must load from what is left.
        restart();
        sql("DELETE FROM " + DETAILED + " WHERE nickname = ?", "Alex");
        sql("DELETE FROM " + PROFESSIONS + " WHERE nickname = ?", "Notch");
        run("join Steve", "join Alex", "join Notch", "kill Steve ZOMBIE", "kill Notch ZOMBIE");
        // 0 rather than -1 shows that Alex's deleted detailed row is created again on join.
        assertEquals(0, db("kills", "Alex"));
        // Notch's professions row is gone, so hunter XP restarts at 0 and the new kill gives 10,
        // not 20, while the kept detailed row counts both kills as 2.
        assertEquals(10, db("hunter_exp", "Notch"));
        assertEquals(2, db("mobs_killed", "Notch"));
        assertEquals(1, db("miner_level", "Steve"));
        assertEquals(2, db("mobs_killed", "Steve"));
        assertEquals(10, db("blocks_mined", "Steve"));
        BossBar bar = bar("Steve");
        // With Miner at level 1 and every other profession at 0, Miner is expected as the main
        // profession in the title, the colour and the display-name prefix.
        assertTrue(bar.getTitle().startsWith("Miner (Lv. 1) "), bar.getTitle());
        assertTrue(bar.getTitle().endsWith("| Played 0h 0m"), bar.getTitle());
        assertEquals(BarColor.GREEN, bar.getColor());
        assertEquals("[Miner Lv.1] Steve", ChatColor.stripColor(server.getPlayer("Steve").getDisplayName()));

        // The second restart turns off the nickname prefix and makes each placed block worth 400
        // XP instead of 10.
        restart("display_profession_in_nickname: true", "display_profession_in_nickname: false", "block_placed: 10", "block_placed: 400");
        run("join Steve", "place Steve BRICKS", "place Steve BRICKS");
        assertEquals(ChatColor.WHITE + "Steve", server.getPlayer("Steve").getDisplayName());
        // The colour is read only after 20 ticks; the two placements, 800 XP in all, are expected
        // to have moved the main profession off Miner by then.
        run("tick 20");
        assertEquals(BarColor.YELLOW, bar("Steve").getColor());
    }

    @Test
    void twentyTicksAddOneSecondOfPlayedTime() throws Exception {
        start();
        // Each 20 ticks add one second: after 19 ticks it is still 0, the 20th makes 1, and 40
        // more reach tick 60, which is 3 seconds.
        run("join Steve", "tick 19");
        assertEquals(0, db("time_played", "Steve"));
        run("tick 1");
        assertEquals(1, db("time_played", "Steve"));
        run("tick 40");
        assertEquals(3, db("time_played", "Steve"));
    }

    /**
     * Each row runs its lines and compares Steve's totals, and columns not listed are not checked.
     * In the move row the straight-line lengths 0.6, 0.6 and 50 (a 30-40-50 triangle) add up to
     * 51.2, stored as 51. The fish row sends three states for a single 10 XP. The brew row's
     * second brewing stand has no viewers, so it must credit nobody.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "break Steve DIAMOND_ORE; break Steve BIRCH_LOG; break Steve CARROTS 7; break Steve WHEAT 6; break Steve SUGAR_CANE; break Steve DIRT"
            + " | miner_exp=10 lumberjack_exp=10 farmer_exp=20 blocks_mined=6",
        "place Steve SUGAR_CANE; place Steve WHEAT; place Steve FARMLAND; place Steve OAK_PLANKS | farmer_exp=10 builder_exp=10 blocks_placed=4",
        "fish Steve; fish Steve REEL_IN; fish Steve CAUGHT_ENTITY | fisherman_exp=10",
        "kill Steve Alex; kill Steve ZOMBIE; die Steve | warrior_exp=10 hunter_exp=10 players_killed=1 mobs_killed=1 kills=2 deaths=1",
        "craft Steve | blacksmith_exp=15",
        "move Steve 0.6 0; move Steve 0 0.6; move Steve 30 40 | distance_walked=51 explorer_exp=20",
        "click Steve WHEAT_SEEDS FARMLAND; click Steve CARROT STONE; click Steve POTATO FARMLAND EAST; click Steve IRON_HOE GRASS_BLOCK;"
            + " click Steve STONE_HOE STONE | farmer_exp=15",
        "enchant Steve | enchanter_exp=15",
        "brew Alex Steve; brew | alchemist_exp=20",
    })
    void gameplayEarnsCountersAndXp(String lines, String expected) throws Exception {
        start();
        // Alex is online so that rows can name him as a kill target or as a brewing viewer.
        run("join Steve", "join Alex");
        // Lines are split on a semicolon followed by a space, so no single line may contain that
        // pair.
        run(lines.split("; "));
        for (String pair : expected.split(" ")) {
            String[] columnAndValue = pair.split("=");
            assertEquals(Integer.parseInt(columnAndValue[1]), db(columnAndValue[0], "Steve"), pair);
        }
    }

    @Test
    void levelUpAnnouncesAndRewards() throws Exception {
        // Each ore break now gives 30 XP and each wood break 100, and the Lumberjack reward names
        // a material that does not exist.
        start("ore_mined: 10", "ore_mined: 30", "wood_chopped: 10", "wood_chopped: 100", "item: IRON_AXE", "item: NO_SUCH_ITEM");
        run("join Steve", "join Alex", "break Steve STONE", "break Steve STONE", "break Steve STONE");
        assertEquals(90, db("miner_exp", "Steve"));
        // The fourth break takes 90 to 120, past the 100 needed; level 1 with exp 0 means the 20
        // over is not carried.
        run("break Steve STONE");
        assertEquals(1, db("miner_level", "Steve"));
        assertEquals(0, db("miner_exp", "Steve"));
        // Steve receives his own announcement as well as the private line, and the reward message
        // comes after both.
        assertEquals(List.of("Your Miner level rose to 1!", "[Announcement] Steve reached Miner level 1!",
                "You received 1x DIAMOND for your Miner level."), messages("Steve"));
        assertEquals(List.of("[Announcement] Steve reached Miner level 1!"), messages("Alex"));
        assertEquals("[DIAMOND x1]", server.getPlayer("Steve").getInventory().getContents().toString());
        assertEquals(List.of("particle FLASH x100", "sound ENTITY_FIREWORK_ROCKET_BLAST"), server.getPlayer("Steve").getWorld().getEffects());

        run("break Steve OAK_LOG");
        assertEquals(1, db("lumberjack_level", "Steve"));
        // Lumberjack levels up at once from 100 wood XP, but its unknown reward material adds
        // nothing to the inventory and logs a warning instead of failing.
        assertEquals(1, server.getPlayer("Steve").getInventory().getContents().size());
        assertTrue(log.stream().anyMatch(r -> r.getLevel() == Level.WARNING && r.getMessage().equals("Invalid material in rewards for LUMBERJACK")));
    }

    @Test
    void jobsListsEveryProfessionToPlayersOnly() throws Exception {
        start();
        run("join Steve", "break Steve STONE", "cmd Steve jobs", "console jobs");
        List<String> lines = messages("Steve");
        // One header line plus eleven professions, Miner first and Alchemist last.
        assertEquals(12, lines.size());
        assertEquals("Professions of Steve:", lines.get(0));
        assertEquals("Miner: Level 0 | 10 XP / 100 XP", lines.get(1));
        assertEquals("Alchemist: Level 0 | 0 XP / 100 XP", lines.get(11));
        assertEquals(List.of("[console] Only players can use this command."), output.stream().filter(l -> l.startsWith("[console]")).toList());
    }

    @Test
    void czechMessagesAndMissingKeys() throws Exception {
        Path cs = folder.resolve("plugins/DcPlayerStats/cs.yml");
        Files.createDirectories(cs.getParent());
        // The Czech file is written before start so that the plug-in reads this copy; the regex
        // drops the two-space-indented command_player_only line, leaving that key undefined.
        Files.writeString(cs, new String(resource("cs.yml").readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^  command_player_only:.*\n", ""));
        start("language: en", "language: cs");
        run("join Steve", "cmd Steve jobs", "console jobs");
        assertEquals("Profese hráče Steve:", messages("Steve").get(0));
        assertEquals("Horník: Level 0 | 0 XP / 100 XP", messages("Steve").get(1));
        // A key missing from the language file comes out as the bare key name.
        assertTrue(output.contains("[console] command_player_only"), output.toString());
    }

    @Test
    void stopSavesEveryRecordAndAFailedStartDisablesCleanly() throws Exception {
        start();
        run("join Steve", "break Steve STONE");
        // Zeroing the row while Steve's 10 XP is still held in memory shows that shutdown writes
        // the cached value back.
        sql("UPDATE " + PROFESSIONS + " SET miner_exp = 0");
        server.shutdown();
        assertEquals(10, db("miner_exp", "Steve"));

        // Only records from the failed start are checked below.
        log.clear();
        // Nothing listens on port 1, so the pool cannot connect and enabling fails; the Server
        // logs one SEVERE entry and disables the plug-in, whose disable step still runs and logs.
        start("port: 3306", "port: 1");
        assertFalse(server.getPlugin().isEnabled());
        assertEquals(List.of("Error occurred while enabling DcPlayerStats"),
                log.stream().filter(r -> r.getLevel() == Level.SEVERE).map(LogRecord::getMessage).toList());
        assertTrue(log.stream().anyMatch(r -> r.getMessage().startsWith("DcPlayerStats plugin has been disabled.")));
    }
}
