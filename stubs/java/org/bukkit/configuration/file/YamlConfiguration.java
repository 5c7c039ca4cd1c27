// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** YAML files read and written as UTF-8 through SnakeYAML, as a server does. */
public class YamlConfiguration extends FileConfiguration {
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    String header;

    private YamlConfiguration(Map<String, Object> map) {
        super(map);
    }

    /** A missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            return new YamlConfiguration(new LinkedHashMap<>());
        }
    }

    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(Reader reader) {
        Object data = new Yaml().load(reader);
        return new YamlConfiguration(data instanceof Map<?, ?> map ? (Map<String, Object>) map : new LinkedHashMap<>());
    }

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    public YamlConfigurationOptions options() {
        return new YamlConfigurationOptions(this);
    }

    void copyDefaults() {
        defaults.forEach(map::putIfAbsent);
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String text = header == null ? "" : "# " + header.replace("\n", "\n# ") + "\n";
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text + new Yaml(options).dump(map));
    }
}
