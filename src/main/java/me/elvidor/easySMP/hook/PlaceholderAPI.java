/*
 * Registers a PlaceholderAPI expansion under the identifier easysmp, so placeholders take the form
 * %easysmp_<param>%. onRequest matches the param without regard to case. It answers lives from
 * PlayerData, players_alive and time_left from EndManager, border_size from the configured end
 * world's border, and hardcore_enabled from config strings. Any other param yields null, which
 * PlaceholderAPI treats as a placeholder this expansion does not handle.
 */
package me.elvidor.easySMP.hook;

import me.elvidor.easySMP.apiutil.Logger;
import me.elvidor.easySMP.hardcore.EndEvent.EndManager;
import me.elvidor.easySMP.utils.PlayerData;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public class PlaceholderAPI extends PlaceholderExpansion {

    private final JavaPlugin plugin;
    private final PlayerData playerData;
    private final EndManager endManager;
    private final Logger logger;

    public PlaceholderAPI(JavaPlugin plugin, PlayerData playerData, EndManager endManager, Logger logger) {
        this.plugin = plugin;
        this.playerData = playerData;
        this.endManager = endManager;
        this.logger = logger;
    }

    @Override
    public @NotNull String getAuthor() {
        return "SampleAuthor";
    }

    @Override
    public @NotNull String getIdentifier() {
        return "easysmp";
    }

    @Override
    public @NotNull String getVersion() {
        // Reports the version declared in the plugin's description file.
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        // Returning true keeps the expansion registered when PlaceholderAPI reloads.
        return true;
    }

    @Override
    public String onRequest(OfflinePlayer player, @NotNull String params) {
        // Without a player, no placeholder is resolved, not even the ones that do not depend on
        // the player.
        if (player == null) {
            return "";
        }

        if (params.equalsIgnoreCase("lives")) {
            return String.valueOf(playerData.getPlayerLives(player));
        }
        if (params.equalsIgnoreCase("hardcore_enabled")) {
            return getHardcoreValue();
        }
        if (params.equalsIgnoreCase("players_alive")) {
            // End-event figures are only returned while the event runs; otherwise a fixed message
            // is returned.
            if (endManager.isEventActive()) {
                return String.valueOf(endManager.getAlivePlayers());
            } else {
                return "The end event is not active";
            }
        }
        if (params.equalsIgnoreCase("border_size")) {
            // The world name is read on every request, so a changed hardcore.end.world takes
            // effect without re-registering. The info line is also logged on every request.
            String worldName = plugin.getConfig().getString("hardcore.end.world");
            logger.info("Attempting to get world: " + worldName);
            World world = Bukkit.getWorld(worldName);
            if (world != null) {
                WorldBorder worldBorder = world.getWorldBorder();
                double size = worldBorder.getSize();
                // The size is the border's full side length as a double, so a 2000-block border
                // shows as 2000.0.
                return String.valueOf(size);
            } else {
                logger.warn("World not found: " + worldName);
                return "World not found";
            }
        }

        if (params.equalsIgnoreCase("time_left")) {
            if (endManager.isEventActive()) {
                return String.valueOf(endManager.getTimeLeft());
            } else {
                return "The end event is not active";
            }
        }
        return null;
    }

    private String getHardcoreValue() {
        // Maps the general.hardcore flag to a configurable display string. A missing key under
        // extensions.placeholderapi.hardcore-value yields null.
        if (plugin.getConfig().getBoolean("general.hardcore")) {
            return plugin.getConfig().getString("extensions.placeholderapi.hardcore-value.enabled");
        } else if (!plugin.getConfig().getBoolean("general.hardcore")) {
            return plugin.getConfig().getString("extensions.placeholderapi.hardcore-value.disabled");
        }
        return null;
    }
}
