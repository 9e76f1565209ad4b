/*
 * Owns the blocked-item list and a per-player bypass set. The list lives in memory as a set of
 * Materials, loaded at construction from the "all.item-blocker" key of the plugin's config.yml.
 * addItem and removeItem change the set and then write the whole set back, sorted, to the same
 * key. getBlockedItems hands out that same set object, so holders see every change. Bypass
 * membership is kept only in memory and is never saved.
 */
package me.elvidor.easySMP.features.itemblocker;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import me.elvidor.easySMP.apiutil.Logger;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class ItemBlockerManager {
    private final JavaPlugin plugin;
    private final File configFile;
    private final Logger logger;
    /**
     * Players exempt from the listener's checks, changed through addBypassPlayer and
     * removeBypassPlayer.
     */
    private  Set<Player> tempBypass = new HashSet<>();
    private Set<Material> blockedItems;

    public ItemBlockerManager(JavaPlugin plugin, Logger logger) {
        this.plugin = plugin;
        this.configFile = new File(plugin.getDataFolder(), "config.yml");
        this.logger = logger;
        this.blockedItems = new HashSet<>();
        loadBlockedItems();
    }

    public void loadBlockedItems() {
        // Clearing rather than replacing keeps the same set object, so references already handed
        // out stay current after a reload.
        blockedItems.clear();
        YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
        List<String> items = config.getStringList("all.item-blocker");
        for (String itemName : items) {
            // Unknown names are skipped without a warning, and duplicates collapse in the set, so
            // the logged count can be lower than the list length.
            Material material = Material.getMaterial(itemName.toUpperCase());
            if (material != null) {
                blockedItems.add(material);
            }
        }
        logger.info("Loaded " + blockedItems.size() + " blocked items from config");
    }

    public boolean addItem(String itemName) {
        Material material = Material.getMaterial(itemName.toUpperCase());
        if (material != null && isValidItem(material)) {
            // add returns false for a material already present, so no write happens and the caller
            // gets false.
            if (blockedItems.add(material)) {
                saveBlockedItems();
                return true;
            }
        }
        return false;
    }

    // A material is usable as an item only if an ItemStack can be built from it
    public boolean isValidItem(Material material) {
        try {
            new ItemStack(material);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
    public void addBypassPlayer(Player player) {
        if (!tempBypass.contains(player)) {
            tempBypass.add(player);
        }
    }
    public void removeBypassPlayer(Player player) {
        if (tempBypass.contains(player)) {
            tempBypass.remove(player);
        }
    }
    public boolean hasBypass(Player player) {
        return tempBypass.contains(player);
    }

    public boolean removeItem(String itemName) {
        Material material = Material.getMaterial(itemName.toUpperCase());
        if (material != null && blockedItems.remove(material)) {
            saveBlockedItems();
            return true;
        }
        return false;
    }

    public Set<Material> getBlockedItems() {
        return blockedItems;
    }

    private void saveBlockedItems() {
        try {
            // The file is reloaded and only this key is replaced, so other settings in config.yml
            // stay as they are on disk.
            YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
            // Sorting gives a stable file order, e.g. {STONE, DIRT} is saved as [DIRT, STONE].
            List<String> blockedItemNames = blockedItems.stream()
                .filter(this::isValidItem)
                    .map(Enum::name)
                    .sorted()
                    .collect(Collectors.toList());
            config.set("all.item-blocker", blockedItemNames);
            config.save(configFile);
            logger.info("Saved " + blockedItemNames.size() + " blocked items to config");
        } catch (IOException e) {
            logger.error("Failed to save blocked items: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
