/*
 * Bootstraps the plugin: onEnable builds one instance of each shared service (configuration,
 * player data, grace period, end event, webhook, item blocker, console logger), runs the default
 * startup setup, then registers event listeners and finally commands with their tab completions.
 * Listeners and commands receive these same instances, so player data, grace period and event
 * state are shared across them. onDisable saves all player data, then stops a running grace period
 * and ends an active event.
 */
package me.elvidor.easySMP;

import java.util.Arrays;
import java.util.Set;

import me.elvidor.easySMP.apiutil.Logger;
import me.elvidor.easySMP.commands.HardcoreCommand;
import me.elvidor.easySMP.commands.ItemBlockerCommand;
import me.elvidor.easySMP.commands.PlayerDataCommand;
import me.elvidor.easySMP.features.itemblocker.ItemBlockerListener;
import me.elvidor.easySMP.features.itemblocker.ItemBlockerManager;
import me.elvidor.easySMP.hardcore.EndEvent.DeathListener;
import me.elvidor.easySMP.hardcore.EndEvent.EndManager;
import me.elvidor.easySMP.hardcore.listener.DeathEvent;
import me.elvidor.easySMP.hardcore.listener.DeathJoinListener;
import me.elvidor.easySMP.hardcore.listener.GracePeriodEvent;
import me.elvidor.easySMP.hardcore.start.GracePeriod;
import me.elvidor.easySMP.hook.DiscordWebhook;
import me.elvidor.easySMP.listener.PlayerDataListener;
import me.elvidor.easySMP.menu.itemblocker.CloseInvListener;
import me.elvidor.easySMP.shaded.acf.PaperCommandManager;
import me.elvidor.easySMP.utils.ConfigManager;
import me.elvidor.easySMP.utils.PlayerData;
import me.elvidor.easySMP.utils.StartupLogic;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class EasySMP extends JavaPlugin {
    /**
     * Assigned only in onEnable; getConfig dereferences configManager, so it needs onEnable to
     * have run first.
     */
    private PaperCommandManager commandManager;
    private Logger logger;
    private StartupLogic startup;
    private PlayerData playerData;
    private GracePeriod gracePeriod;
    private DiscordWebhook webhook;
    private ItemBlockerManager itemBlockerManager;
    private ConfigManager configManager;
    private EndManager endManager;

    @Override
    public void onEnable() {
        // Created first because getConfig delegates to it, so any later constructor that reads the
        // plugin config through getConfig would otherwise hit a null configManager.
        configManager = new ConfigManager(this);
        commandManager = new PaperCommandManager(this);
        playerData = new PlayerData(this);
        gracePeriod = new GracePeriod(this);
        logger = new Logger(getName());
        // Must follow the Logger line because EndManager takes the logger; this same EndManager is
        // later handed to StartupLogic, the hardcore command and the death listeners.
        endManager = new EndManager(this, logger, playerData);
        startup = new StartupLogic(logger, this, playerData, configManager, endManager);
        webhook = new DiscordWebhook(this, logger);
        itemBlockerManager = new ItemBlockerManager(this, logger);

        logger.info("Plugin is starting up...");
        // Startup setup completes before any listener or command is registered.
        startup.defaultSetup();
        registerListeners();
        registerCommands();
        logger.info("Plugin has been enabled successfully!");
    }

    private void registerCommands() {
        logger.info("Loading commands...");
        try{
            // Completions are registered inside the same try, so an exception here also skips
            // registering every command.
            registerCommandCompletions();

            // The hardcore command is registered only when general.hardcore is true; the item
            // blocker and player data commands are registered either way, unless an earlier
            // registration throws.
            if (configManager.getBoolean("general.hardcore")) {
                commandManager.registerCommand(new HardcoreCommand(gracePeriod, playerData, commandManager, endManager, this, logger));
            } else {
                logger.info("Hardcore is disabled. The hardcore command will not be registered");
            }

            commandManager.registerCommand(new ItemBlockerCommand(itemBlockerManager, this));
            commandManager.registerCommand(new PlayerDataCommand(playerData, this, commandManager));
            logger.info("Commands loaded successfully!");
        } catch (Exception e) {
            logger.error("Failed to register commands:");
            logger.error(e.getMessage());
        }

    }


    private void registerCommandCompletions() {
        // Fixed value lists for the completion ids fields, statusValues and booleanValues,
        // registered as async completions, so they may be produced off the main server thread.
        commandManager.getCommandCompletions().registerAsyncCompletion("fields", c -> Arrays.asList("lives", "status", "revived"));
        commandManager.getCommandCompletions().registerAsyncCompletion("statusValues", c -> Arrays.asList("ALIVE", "DEAD"));
        commandManager.getCommandCompletions().registerAsyncCompletion("booleanValues", c -> Arrays.asList("true", "false"));

        // Every Material constant that isValidItem accepts, by enum name, recomputed on each
        // completion request.
        commandManager.getCommandCompletions().registerAsyncCompletion("materials", c ->
                Arrays.stream(Material.values())
                        .filter(itemBlockerManager::isValidItem)
                        .map(Enum::name)
                        .toList());

        commandManager.getCommandCompletions().registerAsyncCompletion("availableMaterials", c -> {
            // The blocked set is fetched once per request and used to exclude already blocked
            // materials, so only valid materials that can still be blocked are offered.
            Set<Material> blockedItems = itemBlockerManager.getBlockedItems();
            return Arrays.stream(Material.values())
                    .filter(material -> !blockedItems.contains(material) && itemBlockerManager.isValidItem(material))
                    .map(Enum::name)
                    .toList();
        });

        // Blocked materials still pass through isValidItem, so a blocked material failing that
        // check is not suggested.
        commandManager.getCommandCompletions().registerAsyncCompletion("blockedItems", c ->
                itemBlockerManager.getBlockedItems().stream()
                        .filter(itemBlockerManager::isValidItem)
                        .map(Enum::name)
                        .toList());

        commandManager.getCommandCompletions().registerAsyncCompletion("hosts", c ->
                endManager.getHosts().stream()
                        .map(Player::getName)
                        .toList());
    }

    /**
     * Replaces JavaPlugin's own config.yml handling: any caller of getConfig on this plugin gets
     * ConfigManager's configuration.
     */
    @Override
    public FileConfiguration getConfig() {
        return configManager.getConfig();
    }
    public ConfigManager getConfigManager() {
        return configManager;
    }

    private void registerListeners(){
        getServer().getPluginManager().registerEvents(new PlayerDataListener(playerData), this);
        getServer().getPluginManager().registerEvents(new GracePeriodEvent(gracePeriod), this);
        getServer().getPluginManager().registerEvents(new DeathEvent(playerData, this, logger, endManager), this);
        getServer().getPluginManager().registerEvents(new DeathJoinListener(playerData, webhook, this, logger), this);
        getServer().getPluginManager().registerEvents(new ItemBlockerListener(itemBlockerManager, itemBlockerManager), this);
        getServer().getPluginManager().registerEvents(new CloseInvListener(itemBlockerManager), this);
        // EndManager is itself registered as a listener, besides being passed to DeathEvent and
        // DeathListener.
        getServer().getPluginManager().registerEvents(endManager, this);
        getServer().getPluginManager().registerEvents(new DeathListener(endManager, this), this);
    }

    @Override
    public void onDisable() {
        logger.info("Plugin is shutting down...");
        logger.info("Saving all player data");
        // A failed save is only logged, so the grace period and event shutdown below still run.
        try {
            playerData.saveAllPlayerData();
            logger.info("Saved all player data");
        } catch (Exception e) {
            logger.error("Failed to save the player data");
        }

        // Only an active grace period or event is stopped; with neither running, disabling just
        // logs.
        if(gracePeriod.isGracePeriodActive()){
            logger.warn("There is an grace period active.");
            logger.warn("Grace period will be stopped");
            gracePeriod.stopGracePeriod();
        }

        if(endManager.isEventActive()){
            logger.info("Event is still active. Setting active to false");
            endManager.endEvent();
        }

        logger.info("Plugin is disabled!");
    }
}
