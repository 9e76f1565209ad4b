package me.elvidor.easySMP.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Owns config.yml in the plugin's data folder. The jar's default is written when the file is
 * missing, keys an older file lacks are added from that default, and set() writes straight through
 * to the file.
 */
public class ConfigManager {
    private final JavaPlugin plugin;
    private final File configFile;
    private FileConfiguration config;

    public ConfigManager(JavaPlugin plugin) {
        this.plugin = plugin;
        this.configFile = new File(plugin.getDataFolder(), "config.yml");

        if (!configFile.exists()) {
            plugin.saveResource("config.yml", false);
        }
        config = YamlConfiguration.loadConfiguration(configFile);
        addMissingDefaults();
    }

    /**
     * Only leaf keys are copied, so a section that already exists keeps its other entries. Values
     * already in the file are never overwritten, and the file is saved only when a key was added.
     */
    private void addMissingDefaults() {
        InputStream resource = plugin.getResource("config.yml");
        if (resource == null) {
            plugin.getLogger().warning("No default config.yml found in the plugin jar");
            return;
        }

        try (Reader reader = new InputStreamReader(resource, StandardCharsets.UTF_8)) {
            YamlConfiguration defaults = YamlConfiguration.loadConfiguration(reader);
            boolean changed = false;
            for (String key : defaults.getKeys(true)) {
                if (defaults.isConfigurationSection(key) || config.contains(key)) continue;
                config.set(key, defaults.get(key));
                plugin.getLogger().info("Added missing config key: " + key);
                changed = true;
            }
            if (changed) {
                config.save(configFile);
            }
        } catch (IOException e) {
            plugin.getLogger().warning("Failed to update config.yml with defaults: " + e.getMessage());
        }
    }

    public FileConfiguration getConfig() {
        return config;
    }

    public boolean getBoolean(String path) {
        return config.getBoolean(path);
    }

    /**
     * The file is reloaded before the key is set, because ItemBlockerManager saves
     * "all.item-blocker" into the same file on its own and an older copy would drop that list.
     */
    public void set(String path, Object value) {
        config = YamlConfiguration.loadConfiguration(configFile);
        config.set(path, value);
        try {
            config.save(configFile);
        } catch (IOException e) {
            // The value stays set in memory, so reads still see it until the next reload.
            plugin.getLogger().warning("Failed to save config.yml: " + e.getMessage());
        }
    }
}
