/*
 * Loads player-facing text from a language YAML file chosen by the config's language key,
 * defaulting to en, and extracts bundled copies into the data folder when they are missing. The
 * messages and professions sections are read once, in the constructor, into two maps. getMessage
 * and getProfessionName then serve text from those maps with placeholder substitution and
 * fallbacks.
 */
package calmedor.dc.dcPlayerStats;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class LanguageManager {

    private final JavaPlugin plugin;
    private FileConfiguration languageConfig;
    private final Map<String, String> messages = new HashMap<>();
    private final Map<String, String> professions = new HashMap<>();

    public LanguageManager(JavaPlugin plugin) {
        this.plugin = plugin;
        loadLanguageConfig();
    }

    private void loadLanguageConfig() {
        String language = plugin.getConfig().getString("language", "en");
        File langFile = new File(plugin.getDataFolder(), language + ".yml");

        if (!langFile.exists()) {
            // With replace set to false, saveResource extracts the bundled file without
            // overwriting a copy already on disk.
            plugin.saveResource(language + ".yml", false);
        }

        // Also save cs.yml if it doesn't exist
        File csFile = new File(plugin.getDataFolder(), "cs.yml");
        if (!csFile.exists()) {
            plugin.saveResource("cs.yml", false);
        }

        languageConfig = YamlConfiguration.loadConfiguration(langFile);
        loadMessages();
        loadProfessions();
    }

    private void loadMessages() {
        if (languageConfig.contains("messages")) {
            // getKeys(false) returns only direct children, so an entry such as messages.level_up
            // is stored under level_up.
            for (String key : languageConfig.getConfigurationSection("messages").getKeys(false)) {
                String message = languageConfig.getString("messages." + key);
                messages.put(key, message);
            }
        }
    }

    private void loadProfessions() {
        if (languageConfig.contains("professions")) {
            for (String key : languageConfig.getConfigurationSection("professions").getKeys(false)) {
                String professionName = languageConfig.getString("professions." + key);
                professions.put(key, professionName);
            }
        }
    }

    /**
     * Replacements come in name/value pairs: getMessage("time_played", "hours", 1, "minutes", 5)
     * turns {hours} into 1 and {minutes} into 5. An unknown key returns the key itself, and an odd
     * number of replacements runs past the end of the array.
     */
    public String getMessage(String key, Object... replacements) {
        String message = messages.getOrDefault(key, key);
        for (int i = 0; i < replacements.length; i += 2) {
            message = message.replace("{" + replacements[i] + "}", replacements[i + 1].toString());
        }
        return message;
    }

    public String getProfessionName(Profession profession) {
        // Looks up the lowercase enum name, e.g. miner, and falls back to the enum name MINER when
        // the file has no entry.
        return professions.getOrDefault(profession.name().toLowerCase(), profession.name());
    }
}
