// Stand-in for the Bukkit API: a YAML configuration, read and written with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    @Override
    public YamlConfigurationOptions options() {
        return options;
    }

    @Override
    public String saveToString() {
        Map<String, Object> values = toMap(options.copyDefaults());
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        StringBuilder text = new StringBuilder();
        if (options.header() != null) {
            for (String line : options.header().split("\n", -1)) {
                text.append("# ").append(line).append('\n');
            }
            text.append('\n');
        }
        return text.append(values.isEmpty() ? "" : new Yaml(dumperOptions).dump(values)).toString();
    }

    @Override
    public void loadFromString(String contents) {
        map.clear();
        Object loaded = new Yaml().load(contents);
        // Contents whose top level is not a map leave the configuration empty, whereas Bukkit
        // throws InvalidConfigurationException.
        if (loaded instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) loaded).entrySet()) {
                set(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.exists()) {
                config.load(file);
            }
        } catch (Exception ex) {
            // Failures go to standard error rather than to Bukkit's logger.
            System.err.println("Cannot load " + file + ": " + ex);
        }
        return config;
    }
}
