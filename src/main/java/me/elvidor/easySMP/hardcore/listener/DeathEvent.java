/*
 * Runs the hardcore lives system on each player death: a death costs one life, a killer may gain
 * one, and losing the last life makes the player a spectator for a while and then punishes them.
 * onPlayerDeathEvent picks a branch by killer, the lives-pvp setting and the lives left. A death
 * that leaves lives goes through cancelDefaultScreen. A final death goes through
 * cancelDeathScreen, spawnFireworks, sendTitle and handleSpectatorMode. The spectator countdown
 * keeps per-player state keyed by UUID, shared between handleSpectatorMode and its repeating task,
 * which ends in applyPunishment.
 */
package me.elvidor.easySMP.hardcore.listener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import me.elvidor.easySMP.apiutil.CC;
import me.elvidor.easySMP.apiutil.Logger;
import me.elvidor.easySMP.hardcore.EndEvent.EndManager;
import me.elvidor.easySMP.utils.PlayerData;
import me.elvidor.easySMP.utils.PlayerStatus;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.GameMode;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class DeathEvent implements Listener {

    private final PlayerData playerData;
    private final JavaPlugin plugin;
    private final Logger logger;
    /**
     * Players put into spectator by handleSpectatorMode; the countdown removes them when it runs
     * out.
     */
    private Set<UUID> spectators = new HashSet<>();
    /**
     * One repeating countdown task per player, kept so a later call for the same player can cancel
     * the running one first.
     */
    private Map<UUID, BukkitTask> spectatorTimers = new HashMap<>();
    /**
     * Seconds left per player, set when the countdown starts and lowered by one on each run of its
     * task.
     */
    private Map<UUID, Integer> remainingTime = new HashMap<>(); //for spectators
    private final Random random = new Random();
    private final EndManager endManager;

    public DeathEvent(PlayerData playerData, JavaPlugin plugin, Logger logger, EndManager endManager) {
        this.playerData = playerData;
        this.plugin = plugin;
        this.logger = logger;
        this.endManager = endManager;
    }

    @EventHandler
    public void onPlayerDeathEvent(PlayerDeathEvent event) {
        Player player = event.getEntity();
        Player killer = player.getKiller();
        final boolean livesPVP = this.plugin.getConfig().getBoolean("hardcore.lives-pvp");
        // A stored count of 0 or less matches none of the branches below, so such a death is left
        // uncancelled and nothing is changed.
        final int playerLives = playerData.getPlayerLives(player);
        final int newPlayerLives = playerLives - 1;
        final int spectateTime = plugin.getConfig().getInt("hardcore.spectate");
        String deathMessage = plugin.getConfig().getString("hardcore.death-message");
        // The %player% placeholder in the configured death message becomes the victim's name; the
        // message is broadcast only on a final death.
        deathMessage = deathMessage.replace("%player%", player.getName());

        //only handle deaths in hardcore mode and outside the end event
        if (!plugin.getConfig().getBoolean("general.hardcore")) {
            return;
        } else if (endManager.isEventActive()) {
            return;
        }

        // With a player killer, the lives-pvp setting decides whether the killer takes the life;
        // with no killer, only the victim loses one.
        if (killer != null) {
            int killerLives = playerData.getPlayerLives(killer);

            if (livesPVP) {
                // Example: a victim on 3 lives killed by a player on 2 ends on 2 and the killer on
                // 3, and everyone is told the victim is now at 2.
                if (playerLives >= 2) {
                    //cancel screen
                    cancelDefaultScreen(event, player);
                    //subtract 1 life
                    playerData.updatePlayerLives(player, newPlayerLives);
                    //add a life for the killer
                    playerData.updatePlayerLives(killer, killerLives + 1);
                    player.sendMessage(CC.send("&CYou have lost a life since you died to " + killer.getName()));
                    killer.sendMessage(CC.send("&aYou have gained a life since you killed " + player.getName()));

                    for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                        onlinePlayer.sendMessage(CC.send("&f" + player.getName() + " &chas died and lost 1 life. They are now at &f" + newPlayerLives));
                    }
                } else if (playerLives == 1) {
                    // Last life: the death is cancelled, the items are dropped and the player is
                    // made a spectator before status and lives are set to DEAD and 0.
                    cancelDeathScreen(event, player);
                    spawnFireworks(player);
                    playerData.setStatus(player, PlayerStatus.DEAD);
                    playerData.updatePlayerLives(player, 0);
                    //add a life for the killer
                    playerData.updatePlayerLives(killer, killerLives + 1);

                    sendTitle(player);
                    player.sendMessage(CC.send("&cYou have been removed since you had 1 life left"));
                    player.sendMessage(CC.send("&c&lIf you log out you will be removed from spectator immediately"));

                    for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                        onlinePlayer.sendMessage(CC.send(deathMessage));
                        onlinePlayer.playSound(onlinePlayer.getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, 1f, 1f);
                    }

                    //spectator mode
                    handleSpectatorMode(player, spectateTime);
                }

            } else if (!livesPVP){
                //lives-pvp disabled, just subtract lives
                if (playerLives >= 2) {
                    //cancel screen
                    cancelDefaultScreen(event, player);
                    //subtract 1 life
                    playerData.updatePlayerLives(player, newPlayerLives);

                    // Without lives-pvp the killer is only named in the message; their lives stay
                    // as they are.
                    player.sendMessage(CC.send("&CYou have lost a life since you died to " + killer.getName()));

                    for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                        onlinePlayer.sendMessage(CC.send("&f" + player.getName() + " &chas died and lost 1 life. They are now at &f" + newPlayerLives));
                    }


                } else if (playerLives == 1) {
                    // Same final-life handling as the lives-pvp branch, minus the extra life for
                    // the killer.
                    playerData.updatePlayerLives(player, 0);

                    sendTitle(player);
                    cancelDeathScreen(event, player);
                    playerData.setStatus(player, PlayerStatus.DEAD);
                    player.setGameMode(GameMode.SPECTATOR);
                    spawnFireworks(player);
                    player.sendMessage(CC.send("&cYou have been removed since you had 1 life left"));
                    player.sendMessage(CC.send("&c&lIf you log out you will be removed from spectator immediately"));

                    for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                        onlinePlayer.sendMessage(CC.send(deathMessage));
                        onlinePlayer.playSound(onlinePlayer.getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, 1f, 1f);
                    }

                    handleSpectatorMode(player, spectateTime);

                }
            }
        } else if (killer == null) {
            //the player died without a player killer
            if (playerLives >= 2) {
                //cancel screen
                cancelDefaultScreen(event, player);
                //subtract 1 life
                playerData.updatePlayerLives(player, newPlayerLives);
                // Deaths to mobs, falls and other causes cost one life and reward nobody.
                player.sendMessage(CC.send("&CYou have lost a life"));
                for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                    onlinePlayer.sendMessage(CC.send("&f" + player.getName() + " &chas died and lost 1 life. They are now at &f" + newPlayerLives));
                }
            } else if (playerLives == 1) {
                playerData.setStatus(player, PlayerStatus.DEAD);
                playerData.updatePlayerLives(player, 0);

                cancelDeathScreen(event, player);
                player.setGameMode(GameMode.SPECTATOR);
                spawnFireworks(player);
                sendTitle(player);
                player.sendMessage(CC.send("&cYou have been removed since you had 1 life left"));
                player.sendMessage(CC.send("&c&lIf you log out you will be removed from spectator immediately"));

                for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                    onlinePlayer.playSound(onlinePlayer.getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, 1f, 1f);
                    onlinePlayer.sendMessage(CC.send(deathMessage));
                }

                handleSpectatorMode(player, spectateTime);
            }

        }
    }

    /**
     * Starts the spectator phase that follows a final death, going by spectateTime in seconds. A
     * value of -1 skips it and punishes at once, and 0 leaves the player spectating with no timer.
     * Any other value starts a once-per-second countdown that ends in applyPunishment.
     */
    private void handleSpectatorMode(final Player player, int spectateTime) {
        final UUID playerUUID = player.getUniqueId();

        //prevent duplicates
        if (spectatorTimers.containsKey(playerUUID)) {
            // A second call for the same player cancels the running countdown and drops its state,
            // so only one task counts for that UUID.
            spectatorTimers.get(playerUUID).cancel();
            spectatorTimers.remove(playerUUID);
            remainingTime.remove(playerUUID);
        }

        if (spectateTime == -1) {
            applyPunishment(player);
        } else {
            player.setGameMode(GameMode.SPECTATOR);
            playerData.setStatus(player, PlayerStatus.DEAD);
            spectators.add(playerUUID);

            if (spectateTime == 0) {
                player.sendMessage(CC.send("&aYou can now spectate indefinitely."));
            } else {
                remainingTime.put(playerUUID, spectateTime);

                // The task first runs after 20 ticks and then every 20 ticks, about once per
                // second. Trace with spectateTime 3: the first three runs show 2, 1 and 0, and the
                // fourth run finds 0 and punishes, about 4 seconds after the start. A negative
                // value other than -1 is stored as it is and punishes on the first run.
                BukkitTask task = new BukkitRunnable() {
                    public void run() {
                        //self-clean when the player logged out
                        if (!player.isOnline()) {
                            // If the player has left, the countdown stops and the punishment runs
                            // at once instead of waiting out the remaining seconds.
                            cancel();
                            spectatorTimers.remove(playerUUID);
                            remainingTime.remove(playerUUID);
                            applyPunishment(player);
                            return;
                        }

                        int timeLeft = remainingTime.get(playerUUID);
                        // The value is lowered before it is shown, so each message shows the
                        // seconds left after this run.
                        if (timeLeft > 0) {
                            timeLeft--;
                            remainingTime.put(playerUUID, timeLeft);

                            //play sounds:)
                            if (timeLeft == 30 || timeLeft == 20) {
                                // Cues by value: 30 and 20 give a bass note, 9 down to 3 a bell, 2
                                // and 0 a level-up sound, and 1 an orb pickup; other values only
                                // show the message.
                                player.sendActionBar(CC.send("&cSpectator mode will be removed in &f" + timeLeft + " &cseconds"));
                                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1f, 1f);
                                // Each cue branch returns after sending its own action-bar
                                // message, so the plain message at the end is not sent twice.
                                return;
                            }
                            if (timeLeft < 10 && timeLeft >= 3) {
                                player.sendActionBar(CC.send("&cSpectator mode will be removed in &f" + timeLeft + " &cseconds"));
                                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BELL, 1f, 1f);
                                return;
                            }
                            // Also matches 0, the value shown on the last run before the
                            // punishment run.
                            if (timeLeft < 3 && timeLeft != 1) {
                                player.sendActionBar(CC.send("&cSpectator mode will be removed in &f" + timeLeft + " &cseconds"));
                                player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1f, 1f);
                                return;
                            }
                            if (timeLeft == 1) {
                                player.sendActionBar(CC.send("&cSpectator mode will be removed in &f" + timeLeft + " &cseconds"));
                                player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1f);
                                return;
                            }
                            player.sendActionBar(CC.send("&cSpectator mode will be removed in &f" + timeLeft + " &cseconds"));


                        } else {
                            // The stored time reached 0 on the previous run: the task stops, the
                            // player is removed from all three collections and the punishment
                            // runs.
                            cancel();
                            spectators.remove(playerUUID);
                            spectatorTimers.remove(playerUUID);
                            remainingTime.remove(playerUUID);
                            applyPunishment(player);
                        }
                    }
                }.runTaskTimer(plugin, 20L, 20L);

                spectatorTimers.put(playerUUID, task);
                player.sendMessage(CC.send("&aYou are now in spectator mode for " + spectateTime + " seconds."));
            }
        }
    }

    /**
     * Handles a final death. Cancelling the event and setting health to 20 keeps the player from
     * dying, and their inventory is dropped on the ground unless keepInventory is on. The player
     * then becomes a spectator in place.
     */
    private void cancelDeathScreen(PlayerDeathEvent event, Player player) {
        event.setCancelled(true);
        player.setHealth(20);

        if (!player.getWorld().getGameRuleValue(GameRule.KEEP_INVENTORY)) {
            // Empty slots come back as null from the inventory iterator, hence the check.
            player.getInventory().forEach(item -> {
                if (item != null) {
                    player.getWorld().dropItemNaturally(player.getLocation(), item);
                }
            });

            // Cleared after dropping so the player does not also keep the items that were dropped.
            player.getInventory().clear();
        }

        player.setGameMode(GameMode.SPECTATOR);
    }

    /**
     * Handles a death that still leaves lives: the death is cancelled and the player is healed and
     * teleported. The target is their own respawn location, else the spawn of
     * hardcore.respawn-world (default "world"), else the spawn of their current world.
     */
    private void cancelDefaultScreen(PlayerDeathEvent event, Player player) {
        Location respawnLocation = player.getRespawnLocation();
        event.setCancelled(true);
        player.setHealth(20);

        if (respawnLocation != null) {
            player.teleport(respawnLocation);
        } else {
            logger.info("No respawn location for " + player.getName() + ". respawning at the default spawn");
            String worldName = plugin.getConfig().getString("hardcore.respawn-world", "world");
            World world = Bukkit.getWorld(worldName);

            if (world != null) {
                Location defaultLocation = world.getSpawnLocation();
                player.teleport(defaultLocation);
            } else {
                logger.warn("Could not find world '" + worldName + "'. Using player's current world spawn instead.");
                player.teleport(player.getWorld().getSpawnLocation());
            }
        }

        // Checked after the teleport call, so the world and location read here are the player's
        // after that call.
        if (!player.getWorld().getGameRuleValue(GameRule.KEEP_INVENTORY)) {
            player.getInventory().forEach(item -> {
                if (item != null) {
                    player.getWorld().dropItemNaturally(player.getLocation(), item);
                }
            });

            player.getInventory().clear();
        }
    }

    /**
     * Switches a spectator back to survival; players in other game modes keep theirs. Then each
     * command in hardcore.punishment.commands runs as the console with %player% replaced and one
     * leading slash removed: for example, "/kick %player%" for a player named Alex becomes "kick
     * Alex".
     */
    private void applyPunishment(Player player) {
        if (player.getGameMode() == GameMode.SPECTATOR) {
            player.setGameMode(GameMode.SURVIVAL);
        }

        if (plugin.getConfig().contains("hardcore.punishment.commands")) {
            for (String command : plugin.getConfig().getStringList("hardcore.punishment.commands")) {
                String finalCommand = command.replace("%player%", player.getName());
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), finalCommand.startsWith("/") ? finalCommand.substring(1) : finalCommand);
            }
        }

        player.sendMessage(CC.send("&cYour spectator time has ended!"));
    }

    /**
     * Spawns two red large-ball fireworks with flicker and trail: one 2 blocks above the player
     * with power 1, and one 1 block below with power 0, which makes its flight shorter.
     */
    private void spawnFireworks(Player player) {
        // getLocation returns a new Location on each call, so shifting Y moves only the spawn
        // point, not the player.
        Location location = player.getLocation();
        location.setY(location.getY() + 2);
        World world = location.getWorld();

        Location location2 = player.getLocation();
        location2.setY(location2.getY() - 1);

        // Without a world, no firework is spawned.
        if (world == null) {
            return;
        }

        Firework firework = world.spawn(location, Firework.class);
        Firework firework2 = world.spawn(location2, Firework.class);

        FireworkMeta fireworkMeta = firework.getFireworkMeta();
        FireworkEffect effect = FireworkEffect.builder()
                .withColor(Color.RED)
                .with(FireworkEffect.Type.BALL_LARGE)
                .withFlicker()
                .withTrail()
                .build();

        FireworkMeta fireworkMeta2  = firework.getFireworkMeta();

        fireworkMeta.addEffect(effect);
        fireworkMeta.setPower(1);
        firework.setFireworkMeta(fireworkMeta);

        fireworkMeta2.addEffect(effect);
        fireworkMeta2.setPower(0);
        firework2.setFireworkMeta(fireworkMeta2);
    }

    /**
     * Shows one entry of hardcore.death-titles, picked at random, with an empty subtitle and
     * fade-in, stay and fade-out of 10, 70 and 20 ticks; an empty list shows nothing.
     */
    private void sendTitle(Player player) {
        List<String> deathTitles = plugin.getConfig().getStringList("hardcore.death-titles");

        if (!deathTitles.isEmpty()) {
            String randomTitle = deathTitles.get(random.nextInt(deathTitles.size()));
            player.sendTitle(CC.send(randomTitle), CC.send(""), 10, 70, 20);
        }
    }
}
