/*
 * Stores per-player state as one YAML file per player name under the playerstorage directory in
 * the plugin data folder, with the keys end-exempt, lives, status and revived. Nothing is cached:
 * every getter reloads the file from disk, and every setter saves it back at once. The status,
 * end-exempt and revived accessors create a missing file through initializePlayerData, but the
 * lives accessors do not. Bulk methods walk each .yml file in the folder to reset lives, rewrite
 * files, or add missing status and revived fields.
 */
package me.elvidor.easySMP.utils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerData {

    private final JavaPlugin plugin;
    /**
     * Each file is named after the player, so the String-based methods and the OfflinePlayer-based
     * ones address the same file, for example Player1.yml.
     */
    private final File playerDataFolder;

    /**
     * A failed mkdirs only logs a warning, and construction continues; later createNewFile calls
     * in that folder would then throw IOException and print a stack trace.
     */
    public PlayerData(JavaPlugin plugin) {
        this.plugin = plugin;
        this.playerDataFolder = new File(plugin.getDataFolder(), "playerstorage");
        if (!playerDataFolder.exists()) {
            boolean created = playerDataFolder.mkdirs();
            if (created) {
                plugin.getLogger().info("Player data directory created successfully.");
            } else {
                plugin.getLogger().warning("Failed to create player data directory.");
            }
        }
    }

    /**
     * Checks only that the file exists, not whether its fields are present.
     */
    public boolean hasPlayerData(String playerName) {
        File playerFile = new File(playerDataFolder, playerName + ".yml");
        return playerFile.exists();
    }

    /**
     * Creates the file if it is missing, then writes any of the four fields that are absent, or
     * all four for a new file. The file is saved only when something changed, so on a complete
     * file this call writes nothing. If the file cannot be created, the stack trace is printed and
     * no fields are written.
     */
    public void initializePlayerData(String playerName) {
        File playerFile = new File(playerDataFolder, playerName + ".yml");
        // Set only after createNewFile returns without throwing; it forces every default to be
        // written below and selects the "Created" log message.
        boolean isNewFile = false;

        if (!playerFile.exists()) {
            try {
                playerFile.createNewFile();
                isNewFile = true;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }

        FileConfiguration playerConfig = YamlConfiguration.loadConfiguration(playerFile);
        boolean changed = false;

        if (!playerConfig.contains("end-exempt") || isNewFile) {
            playerConfig.set("end-exempt", false);
            changed = true;
            plugin.getLogger().info("Added end-exempt field for player " + playerName + ": false");
        }

        if (!playerConfig.contains("lives") || isNewFile) {
            // Initial lives come from hardcore.lives in the plugin config; Bukkit's getInt returns
            // 0 when the key is absent, so players would then start with 0 lives.
            int initialLives = plugin.getConfig().getInt("hardcore.lives");
            playerConfig.set("lives", initialLives);
            changed = true;
        }

        if (!playerConfig.contains("status") || isNewFile) {
            // Status is stored as the enum name, such as ALIVE, and getStatus parses it back with
            // valueOf.
            playerConfig.set("status", PlayerStatus.getDefault().name());
            changed = true;
            plugin.getLogger().info("Added status field for player " + playerName + ": " + PlayerStatus.getDefault().name());
        }

        if (!playerConfig.contains("revived") || isNewFile) {
            playerConfig.set("revived", false);
            changed = true;
            plugin.getLogger().info("Added revived field for player " + playerName + ": false");
        }

        if (changed) {
            savePlayerData(playerConfig, playerFile);
            if (isNewFile) {
                plugin.getLogger().info("Created new player data file for " + playerName);
            } else {
                plugin.getLogger().info("Updated player data file for " + playerName + " with missing fields");
            }
        }
    }

    /**
     * An OfflinePlayer whose name is unknown is ignored, because the name is needed to find the
     * file.
     */
    public void setStatus(OfflinePlayer player, PlayerStatus status) {
        String playerName = player.getName();
        if (playerName == null) return;

        File playerFile = new File(playerDataFolder, playerName + ".yml");
        if (playerFile.exists()) {
            FileConfiguration playerConfig = YamlConfiguration.loadConfiguration(playerFile);
            playerConfig.set("status", status.name());
            savePlayerData(playerConfig, playerFile);
        } else {
            // Creates the file with defaults, then recurses so that the second call takes the
            // existing-file branch and applies the status.
            initializePlayerData(playerName);
            setStatus(player, status);
        }
    }

    /**
     * Returns the stored status, or PlayerStatus.getDefault() when the name is null, the key is
     * absent, the file was missing (it is created here as a side effect), or the text is not an
     * exact enum name. For example, "alive" in lowercase fails valueOf, is logged and falls back
     * to the default.
     */
    public PlayerStatus getStatus(OfflinePlayer player) {
        String playerName = player.getName();
        if (playerName == null) return PlayerStatus.getDefault();

        File playerFile = new File(playerDataFolder, playerName + ".yml");
        if (playerFile.exists()) {
            FileConfiguration playerConfig = YamlConfiguration.loadConfiguration(playerFile);
            String statusName = playerConfig.getString("status");
            if (statusName != null) {
                try {
                    return PlayerStatus.valueOf(statusName);
                } catch (IllegalArgumentException e) {
                    plugin.getLogger().warning("Invalid status value for player " + playerName + ": " + statusName);
                }
            }
        } else {
            initializePlayerData(playerName);
        }
        return PlayerStatus.getDefault();
    }

    /**
     * These three checks each read the file through getStatus, so they share its fallbacks and may
     * create the file.
     */
    public boolean hasStatus(OfflinePlayer player, PlayerStatus status) {
        return getStatus(player).isStatus(status);
    }

    public boolean isPlayerAlive(OfflinePlayer player) {
        return getStatus(player).isAlive();
    }

    public boolean isPlayerDead(OfflinePlayer player) {
        return getStatus(player).isDead();
    }

    /**
     * Returns false for an unknown name, a missing key, or a missing file, which this call then
     * creates with end-exempt false.
     */
    public boolean isEndExempt(OfflinePlayer player) {
        String playerName = player.getName();
        if (playerName == null) return false;

        File playerFile = new File(playerDataFolder, playerName + ".yml");
        if (playerFile.exists()) {
            FileConfiguration playerConfig = YamlConfiguration.loadConfiguration(playerFile);
            return playerConfig.getBoolean("end-exempt", false);
        } else {
            initializePlayerData(playerName);
            return false;
        }
    }

    /**
     * Uses the same pattern as setStatus: a missing file is initialized, then the method recurses
     * to write the value.
     */
    public void setEndExempt(OfflinePlayer player, boolean exempt) {
        String playerName = player.getName();
        if (playerName == null) return;

        File playerFile = new File(playerDataFolder, playerName + ".yml");
        if (playerFile.exists()) {
            FileConfiguration playerConfig = YamlConfiguration.loadConfiguration(playerFile);
            playerConfig.set("end-exempt", exempt);
            savePlayerData(playerConfig, playerFile);
        } else {
            initializePlayerData(playerName);
            setEndExempt(player, exempt);
        }
    }

    /**
     * Returns false when the name is unknown, the key is absent, or the file was missing and has
     * just been created.
     */
    public boolean isPlayerRevived(OfflinePlayer player) {
        String playerName = player.getName();
        if (playerName == null) return false;

        File playerFile = new File(playerDataFolder, playerName + ".yml");
        if (playerFile.exists()) {
            FileConfiguration playerConfig = YamlConfiguration.loadConfiguration(playerFile);
            return playerConfig.getBoolean("revived", false);
        } else {
            initializePlayerData(playerName);
            return false;
        }
    }

    /**
     * Uses the same initialize-then-recurse pattern as setStatus for a missing file.
     */
    public void setPlayerRevived(OfflinePlayer player, boolean revived) {
        String playerName = player.getName();
        if (playerName == null) return;

        File playerFile = new File(playerDataFolder, playerName + ".yml");
        if (playerFile.exists()) {
            FileConfiguration playerConfig = YamlConfiguration.loadConfiguration(playerFile);
            playerConfig.set("revived", revived);
            savePlayerData(playerConfig, playerFile);
        } else {
            initializePlayerData(playerName);
            setPlayerRevived(player, revived);
        }
    }

    /**
     * Resets lives, sets status to ALIVE, and sets revived to true, in that order. If no file
     * exists, updatePlayerLives does nothing, but setStatus then creates the file, with lives
     * already taken from hardcore.lives.
     */
    public void revivePlayer(OfflinePlayer player) {
        int lives = plugin.getConfig().getInt("hardcore.lives");
        updatePlayerLives(player, lives);
        setStatus(player, PlayerStatus.ALIVE);
        setPlayerRevived(player, true);
        // Each configured command runs as the console, with %player% replaced and any leading
        // slash removed; for example, "/give %player% apple" becomes "give Player1 apple".
        if (plugin.getConfig().contains("hardcore.revive.commands")){
            List<String> commands = plugin.getConfig().getStringList("hardcore.revive.commands");
            for (String command : commands){
                String finalCommand = command.replace("%player%", player.getName());
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), finalCommand.startsWith("/") ? finalCommand.substring(1) : finalCommand);

            }
        }
    }

    /**
     * Overwrites lives in every .yml file with the current hardcore.lives value, whatever each
     * player had, and keeps the other keys.
     */
    public void updateAllPlayerLives() {
        int updatedLives = plugin.getConfig().getInt("hardcore.lives");

        for (File playerFile : playerDataFolder.listFiles()) {
            if (playerFile.isFile() && playerFile.getName().endsWith(".yml")) {
                FileConfiguration playerConfig = YamlConfiguration.loadConfiguration(playerFile);
                playerConfig.set("lives", updatedLives);
                savePlayerData(playerConfig, playerFile);
            }
        }
    }

    /**
     * Returns 0 both when the file is missing and when it has no lives key; unlike the status
     * accessors, it never creates the file.
     */
    public int getPlayerLives(OfflinePlayer player) {
        String playerName = player.getName();
        File playerFile = new File(playerDataFolder, playerName + ".yml");

        if (playerFile.exists()) {
            FileConfiguration playerConfig = YamlConfiguration.loadConfiguration(playerFile);
            return playerConfig.getInt("lives");
        }
        return 0;
    }

    /**
     * Writes only to an existing file; for a missing file the call does nothing and logs nothing.
     */
    public void updatePlayerLives(OfflinePlayer player, int lives) {
        String playerName = player.getName();
        File playerFile = new File(playerDataFolder, playerName + ".yml");

        if (playerFile.exists()) {
            FileConfiguration playerConfig = YamlConfiguration.loadConfiguration(playerFile);
            playerConfig.set("lives", lives);
            savePlayerData(playerConfig, playerFile);
        }
    }

    /**
     * Loads an existing file, adds any missing lives, status and revived fields, saves only if one
     * was added, and returns the loaded configuration, or null for a missing file. Unlike
     * initializePlayerData, it does not add end-exempt, which isEndExempt then reads as false.
     */
    public FileConfiguration reloadPlayerData(String playerName) {
        File playerFile = new File(playerDataFolder, playerName + ".yml");

        if (playerFile.exists()) {
            FileConfiguration playerConfig = YamlConfiguration.loadConfiguration(playerFile);
            boolean changed = false;

            if (!playerConfig.contains("lives")) {
                int initialLives = plugin.getConfig().getInt("hardcore.lives");
                playerConfig.set("lives", initialLives);
                changed = true;
            }

            if (!playerConfig.contains("status")) {
                playerConfig.set("status", PlayerStatus.getDefault().name());
                changed = true;
                plugin.getLogger().info("Added missing status field for player " + playerName + ": " + PlayerStatus.getDefault().name());
            }

            if (!playerConfig.contains("revived")) {
                playerConfig.set("revived", false);
                changed = true;
                plugin.getLogger().info("Added missing revived field for player " + playerName + ": false");
            }

            if (changed) {
                savePlayerData(playerConfig, playerFile);
                plugin.getLogger().info("Updated missing fields in player data for " + playerName);
            }

            return playerConfig;
        }
        return null;
    }

    /**
     * Save failures print a stack trace instead of being thrown, so callers get no signal that a
     * change was not written.
     */
    private void savePlayerData(FileConfiguration playerConfig, File playerFile) {
        try {
            playerConfig.save(playerFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each file is loaded and saved back without changes, because nothing is held in memory; only
     * the formatting of the existing contents is rewritten.
     */
    public void saveAllPlayerData() {

        for (File playerFile : playerDataFolder.listFiles()) {
            if (playerFile.isFile() && playerFile.getName().endsWith(".yml")) {
                FileConfiguration playerConfig = YamlConfiguration.loadConfiguration(playerFile);

                try {
                    playerConfig.save(playerFile);
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }
        }
    }

    /**
     * Returns true only when an existing file was deleted and then recreated with defaults; it
     * returns false when there was no file or the delete failed, and the old data then stays in
     * place.
     */
    public boolean resetPlayerData(String playerName) {
        File playerFile = new File(playerDataFolder, playerName + ".yml");

        if (playerFile.exists()) {
            if (playerFile.delete()) {
                initializePlayerData(playerName);
                return true;
            } else {
                plugin.getLogger().warning("Failed to delete player data file for " + playerName);
                return false;
            }
        }

        return false;
    }

    /**
     * Adds status and revived to every .yml file lacking them, counting each field separately for
     * the summary log; lives and end-exempt are not checked.
     */
    public void updateAllPlayerStatuses() {
        // Returns early when the directory listing is null, for example when the folder does not
        // exist; the folder is listed again for the loop.
        if (playerDataFolder.listFiles() == null) return;

        plugin.getLogger().info("Checking all player data files for required fields...");
        int updatedStatusCount = 0;
        int updatedRevivedCount = 0;

        for (File playerFile : playerDataFolder.listFiles()) {
            if (playerFile.isFile() && playerFile.getName().endsWith(".yml")) {
                // The name is derived from the file name and is used only in log messages.
                String playerName = playerFile.getName().replace(".yml", "");
                FileConfiguration playerConfig = YamlConfiguration.loadConfiguration(playerFile);
                boolean changed = false;

                if (!playerConfig.contains("status")) {
                    playerConfig.set("status", PlayerStatus.getDefault().name());
                    plugin.getLogger().info("Added status field to player data: " + playerName + " = " + PlayerStatus.getDefault().name());
                    updatedStatusCount++;
                    changed = true;
                }

                if (!playerConfig.contains("revived")) {
                    playerConfig.set("revived", false);
                    plugin.getLogger().info("Added revived field to player data: " + playerName + " = false");
                    updatedRevivedCount++;
                    changed = true;
                }

                if (changed) {
                    savePlayerData(playerConfig, playerFile);
                }
            }
        }

        // Summarizes the counts only when at least one file changed; otherwise it logs that every
        // file was already complete.
        if (updatedStatusCount > 0 || updatedRevivedCount > 0) {
            plugin.getLogger().info("Updated player data files:");
            if (updatedStatusCount > 0) {
                plugin.getLogger().info("- Added status field to " + updatedStatusCount + " files");
            }
            if (updatedRevivedCount > 0) {
                plugin.getLogger().info("- Added revived field to " + updatedRevivedCount + " files");
            }
        } else {
            plugin.getLogger().info("All player data files already have required fields.");
        }
    }
}
