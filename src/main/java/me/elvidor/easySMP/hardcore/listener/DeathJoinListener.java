/*
 * Gates logins by the stored hardcore state. A living, unrevived player with at least one life is
 * let in. A player with 0 or fewer lives, or a dead player who is not revived, is refused and
 * reported through the webhook. A revived player is let in, reset to alive and survival and moved
 * to the spawn of the respawn world. The checks run in order, so a revived player with 0 lives is
 * still refused.
 */
package me.elvidor.easySMP.hardcore.listener;

import me.elvidor.easySMP.apiutil.CC;
import me.elvidor.easySMP.apiutil.Logger;
import me.elvidor.easySMP.hook.DiscordWebhook;
import me.elvidor.easySMP.utils.PlayerData;
import me.elvidor.easySMP.utils.PlayerStatus;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class DeathJoinListener implements Listener {

    private final PlayerData playerData;
    private final DiscordWebhook webhook;
    private final JavaPlugin plugin;
    private final Logger logger;

    public DeathJoinListener(PlayerData playerData, DiscordWebhook webhook, JavaPlugin plugin, Logger logger) {
        this.playerData = playerData;
        this.webhook = webhook;
        this.plugin = plugin;
        this.logger = logger;
    }

    @EventHandler
    private void onLogin(PlayerLoginEvent event) {
        Player player = event.getPlayer();

        // A player who matches none of the branches is let in with nothing changed.
        if (playerData.isPlayerAlive(player) && !playerData.isPlayerRevived(player) && playerData.getPlayerLives(player) >= 1) {
            logger.info("Player is alive and has lives: " + player.getName());
        } else if (playerData.getPlayerLives(player) <= 0) {
            logger.info("Player has 0 lives: " + player.getName());
            webhook.sendMessage(player.getName() + " has 0 lives and still joined!");
            // KICK_OTHER refuses the login and shows the given message.
            event.disallow(PlayerLoginEvent.Result.KICK_OTHER, CC.send("&cyou have 0 lives. Please contact an administrator so that they can help you."));
        } else if (playerData.isPlayerDead(player) && !playerData.isPlayerRevived(player)) {
            logger.info("Player is dead and not revived: " + player.getName());
            webhook.sendMessage(player.getName() + " has joined the server after they died but they aren't revived.");
            event.disallow(PlayerLoginEvent.Result.KICK_OTHER, CC.send("&cThere are some issues. Please contact an administrator"));
        } else if (playerData.isPlayerRevived(player)) {
            logger.info("Player is revived: " + player.getName());

            //make them not revived and set their status to alive
            playerData.setPlayerRevived(player, false);
            logger.info(player.getName() + " got revived and joined. Setting revived to false.");
            playerData.setStatus(player, PlayerStatus.ALIVE);
            logger.info("Setting their status to alive");
            player.setGameMode(GameMode.SURVIVAL);

            //tp them to the spawn of the respawn world
            String configWorld = plugin.getConfig().getString("hardcore.respawn-world");
            World world = Bukkit.getServer().getWorld(configWorld);

            if (world != null) {
                Location respawn = world.getSpawnLocation();
                // The player is placed in a world only after the login, so the teleport waits a tick.
                Bukkit.getScheduler().runTaskLater(plugin, () -> player.teleport(respawn), 1L);
            }else {
                webhook.sendMessage("Failed to find the respawn world for " + player.getName());
            }
        }
    }
}
