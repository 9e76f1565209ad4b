/*
 * Runs plugin startup: hardcore() first aligns the loaded worlds with the general.hardcore config
 * flag, then placeholders are registered only if PlaceholderAPI is enabled. A registration failure
 * is caught and logged, so the completion messages are still logged.
 */
package me.elvidor.easySMP.utils;

import me.elvidor.easySMP.apiutil.Logger;
import me.elvidor.easySMP.hardcore.EndEvent.EndManager;
import me.elvidor.easySMP.hook.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.GameRule;
import org.bukkit.World;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class StartupLogic implements Listener {

    private final Logger logger;
    private final JavaPlugin plugin;
    private final PlayerData playerData;
    private final ConfigManager configManager;
    private final EndManager endManager;

    public StartupLogic(Logger logger, JavaPlugin plugin, PlayerData playerData, ConfigManager configManager, EndManager endManager) {
        this.logger = logger;
        this.plugin = plugin;
        this.playerData = playerData;
        this.configManager = configManager;
        this.endManager = endManager;
        // Registration happens in the constructor, so creating the object is enough to hook it
        // into the server's plugin manager.
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    /**
     * hardcore() runs outside the try block; only exceptions from placeholder registration are
     * caught here, and only their message is logged.
     */
    public void defaultSetup() {
        hardcore();
        try {
            logger.info("Registering placeholders");
            registerPlaceholders();
        } catch (Exception e) {
            logger.error("Failed to load placeholders:");
            logger.error(e.getMessage());
        }

        logger.info("Configuration loaded and updated with defaults");
        logger.info("Startup logic completed successfully!");
    }

    private void registerPlaceholders() {
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            new PlaceholderAPI(plugin, playerData, endManager, logger).register();
        }
    }

    public void hardcore() {
        if (!configManager.getBoolean("general.hardcore")) {
            logger.info("Hardcore is not enabled in config");
            // Worlds are reset only if one of them is hardcore, as an earlier start may have left
            // them. Only worlds loaded at this moment are affected.
            if (plugin.getServer().getWorlds().stream().anyMatch(World::isHardcore)) {
                try {
                    // The catch surrounds the whole forEach, so an exception on one world leaves
                    // the remaining worlds unchanged.
                    plugin.getServer().getWorlds().forEach(world -> world.setHardcore(false));
                    logger.info("Hardcore mode has been disabled!");
                } catch (Exception e) {
                    logger.error("Failed to disable hardcore mode: " + e.getMessage());
                }
            }
            return;
        }

        // When the config enables hardcore and the server already reports hardcore, the worlds are
        // left untouched, including their immediate-respawn rule.
        if (plugin.getServer().isHardcore()) {
            logger.info("Server is already in hardcore mode");
            return;
        }

        logger.info("Setting server to hardcore mode");
        try {
            // Each loaded world becomes hardcore with immediate respawn; if one world throws, the
            // later worlds are skipped and the error is logged.
            plugin.getServer().getWorlds().forEach(world -> {
                world.setHardcore(true);
                world.setGameRule(GameRule.DO_IMMEDIATE_RESPAWN, true);
            });
            logger.info("Hardcore mode has been enabled!");
        } catch (Exception e) {
            logger.error("Failed to set hardcore mode: " + e.getMessage());
        }
    }

}
