/*
 * Handles player deaths during an end event. Each death either shrinks the world border and turns
 * the victim into a spectator, or, when two players remain, runs a staged finale. onDeath reads
 * EndManager's alive count and sends each death either to handleBorder, cancelDeathScreen and
 * spawnFireworks, or to handleLastDeath. handleLastDeath marks a player with setLastPlayer, which
 * makes onMove let that player only rise while levitating. Two delayed tasks then make that player
 * a spectator, broadcast the winner title and call endEvent.
 */
package me.elvidor.easySMP.hardcore.EndEvent;

import me.elvidor.easySMP.apiutil.CC;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.GameMode;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Firework;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class DeathListener implements Listener {
    private final EndManager endManager;
    private final JavaPlugin plugin;
    /**
     * Set once the final end-border shrink has run and never reset anywhere in this class, so it
     * carries over every event this listener instance sees.
     */
    private boolean lastborder = false;

    public DeathListener(EndManager endManager, JavaPlugin plugin) {
        this.endManager = endManager;
        this.plugin = plugin;
    }

    /**
     * Acts only while EndManager reports an active event; otherwise the normal death proceeds.
     */
    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        Player killer = player.getKiller();
        // Count after this death: with 5 alive, the messages report 4. It is computed before
        // removeAlivePlayer runs, so it does not depend on that call.
        int playersLeft = endManager.getAlivePlayers() - 1;

        String deathMessage = plugin.getConfig().getString("hardcore.end.death-message");

        // Replace placeholders
        deathMessage = deathMessage.replace("%player%", player.getName());
        if (killer != null) {
            deathMessage = deathMessage.replace("%killer%", killer.getName());
        }
        // %killer% is only filled when a killer exists, and this configured text is only broadcast
        // on the killer path.
        deathMessage = deathMessage.replace("%players_alive%", String.valueOf(playersLeft));

        if (endManager.isEventActive()) {
            if (killer != null) {
                // With more than two alive, the victim is removed before handleBorder runs, so its
                // getAlivePlayers check sees the count EndManager reports after this removal. With
                // exactly two, this death ends the event. With one or fewer, nothing here runs and
                // the death is not cancelled.
                if (endManager.getAlivePlayers() > 2) {

                    endManager.removeAlivePlayer(player);
                    cancelDeathScreen(event, player);
                    handleBorder();
                    spawnFireworks(player);

                    for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                        onlinePlayer.sendMessage(CC.send(deathMessage));
                        onlinePlayer.playSound(onlinePlayer.getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, 1.0f, 1.0f);

                    }

                } else if (endManager.getAlivePlayers() == 2) {
                    handleLastDeath(event, player);
                }
            }else if (killer == null) {
                // Deaths without a killing player take the same steps but broadcast a fixed
                // message, so %killer% is never needed.
                if (endManager.getAlivePlayers() > 2) {

                    endManager.removeAlivePlayer(player);
                    cancelDeathScreen(event, player);
                    handleBorder();
                    spawnFireworks(player);

                    for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                        onlinePlayer.sendMessage(CC.send("&f" + player.getName() + " has been killed" + " there are &f" + playersLeft + " &cleft"));
                        onlinePlayer.playSound(onlinePlayer.getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, 1.0f, 1.0f);
                    }

                } else if (endManager.getAlivePlayers() == 2) {
                    handleLastDeath(event, player);
                }
            }
        }
    }

    private void handleLastDeath(PlayerDeathEvent event, Player player) {

        // Cancelling the death, restoring full health and setting invulnerability keep the player
        // alive for the staged finale.
        event.setCancelled(true);

        endManager.removeAlivePlayer(player);
        player.setHealth(20.0);
        player.setInvulnerable(true);

        // 160 ticks (8 seconds) of Levitation II with no particles or icon. This outlasts the
        // 140-tick delay below, so the player is still rising when switched to spectator.
        PotionEffect levitationEffect = new PotionEffect(PotionEffectType.LEVITATION, 160, 1, false, false, false);
        player.addPotionEffect(levitationEffect);
        // Registering the player here turns on the straight-up movement lock in onMove until
        // removeLastPlayer runs.
        endManager.setLastPlayer(player);

        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            onlinePlayer.playSound(onlinePlayer.getLocation(), Sound.ENTITY_ENDER_DRAGON_DEATH, 1.0f, 1.0f);
        }

        Location playerLocation = player.getLocation();
        // Three visual-only strikes at one spot; strikeLightningEffect deals no damage and starts
        // no fire.
        strikeLightning(playerLocation);
        strikeLightning(playerLocation);
        strikeLightning(playerLocation);
        spawnParticles(playerLocation);

        String worldName = plugin.getConfig().getString("hardcore.end.world");
        World world = Bukkit.getWorld(worldName);
        if (world != null) {
            // 18000 is midnight in the game's day cycle; an unknown world name skips this.
            world.setTime(18000L);
        }

        // Runs 140 ticks (7 seconds) later, and the nested task waits 20 more, so the winner title
        // shows 8 seconds after the death.
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            player.setGameMode(GameMode.SPECTATOR);

            if (player.getWorld().getGameRuleValue(GameRule.KEEP_INVENTORY) == false) {
                player.getInventory().forEach(item -> {
                    if (item != null) {
                        player.getWorld().dropItemNaturally(player.getLocation(), item);
                    }
                });

                player.getInventory().clear();
            }

            spawnFireworks(player);

            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                Player lastPlayer = endManager.getLastPlayer();

                if (lastPlayer != null) {
                    for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {

                        onlinePlayer.sendTitle(CC.send("&6" + lastPlayer.getName() + " Has won!"), CC.send("&cGG!"));
                        // All ten bell plays are issued in the same tick, so they overlap rather
                        // than sound in sequence.
                        for (int i = 0; i < 10; i++) {
                            onlinePlayer.playSound(onlinePlayer.getLocation(), Sound.BLOCK_BELL_USE, 1.0f, 1.0f);
                        }


                    }
                    // Clearing the last player lifts the onMove lock before the event is ended.
                    endManager.removeLastPlayer(player);
                    player.setInvulnerable(false);
                    // endEvent cancels the plugin's pending tasks, so the fireworks start after it.
                    endManager.endEvent();
                    spawnFireworksAroundPlayer(lastPlayer);
                }
            }, 20L);
        }, 140L);
    }
    /**
     * Launches ten fireworks, one per second starting at once, at random points within 3 blocks in
     * X and Z and 2 blocks above the player's current position. The task cancels itself after the
     * tenth, or if the world is gone.
     */
    private void spawnFireworksAroundPlayer(Player player) {
        new BukkitRunnable() {
            int count = 0;

            @Override
            public void run() {
                if (count >= 10) {
                    this.cancel();
                    return;
                }

                Location playerLocation = player.getLocation();
                World world = playerLocation.getWorld();

                if (world == null) {
                    this.cancel();
                    return;
                }

                // Spawn firework at a random position around the player
                double offsetX = (Math.random() - 0.5) * 6;
                // Math.random() is in [0, 1), so each offset falls in [-3, 3).
                double offsetZ = (Math.random() - 0.5) * 6;
                Location fireworkLocation = playerLocation.clone().add(offsetX, 2, offsetZ);

                Firework firework = world.spawn(fireworkLocation, Firework.class);
                FireworkMeta fireworkMeta = firework.getFireworkMeta();

                FireworkEffect effect = FireworkEffect.builder()
                        .withColor(Color.RED)
                        .with(FireworkEffect.Type.BALL_LARGE)
                        .withFlicker()
                        .withTrail()
                        .build();

                fireworkMeta.addEffect(effect);
                fireworkMeta.setPower(1);

                firework.setFireworkMeta(fireworkMeta);

                count++;
            }
        }.runTaskTimer(plugin, 0L, 20L);
    }

    /**
     * Sends one explosion burst, 10 large smoke particles spread 0.5 blocks with speed 0.1, and 20
     * witch particles spread 1 block.
     */
    private void spawnParticles(Location location) {
        World world = location.getWorld();
        if (world != null) {
            world.spawnParticle(Particle.EXPLOSION, location, 1);
            world.spawnParticle(Particle.LARGE_SMOKE, location, 10, 0.5, 0.5, 0.5, 0.1);
            world.spawnParticle(Particle.WITCH, location, 20, 1, 1, 1, 0.1);
        }
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event){
        Player player = event.getPlayer();

        // Only the player stored by setLastPlayer is restricted; everyone else moves freely.
        if (endManager.isLastPlayer(player)) {
            Location from = event.getFrom();
            Location to = event.getTo();

            // The last player may only move straight up
            if (to != null && (to.getY() <= from.getY() ||
                    to.getX() != from.getX() ||
                    to.getZ() != from.getZ())) {
                // Any move that changes X or Z or does not raise Y is cancelled, including pure
                // head turns, since Y stays equal. From (10, 64, 10), a move to (10, 64.3, 10)
                // passes, while one to (10.1, 64.3, 10) is cancelled.
                event.setCancelled(true);
            }
        }
    }


    /**
     * Spawns two red large-ball fireworks at the player: one 2 blocks above with power 1, and one
     * 1 block below with power 0, which flies for less time before bursting.
     */
    private void spawnFireworks(Player player) {
        Location upLocation = player.getLocation();
        upLocation.setY(upLocation.getY() + 2.0);

        World world = upLocation.getWorld();
        Location downLocation = player.getLocation();
        downLocation.setY(downLocation.getY() - 1.0);

        if (world == null) {
            return;
        }

        Firework firework = world.spawn(upLocation, Firework.class);
        Firework downFirework = world.spawn(downLocation, Firework.class);
        FireworkMeta fireworkMeta = firework.getFireworkMeta();

        FireworkEffect effect = FireworkEffect.builder()
                .withColor(Color.RED)
                .with(FireworkEffect.Type.BALL_LARGE)
                .withFlicker()
                .withTrail()
                .build();


        // This meta is read from the upper firework, given the same effect and power 0, and then
        // applied to the lower one.
        FireworkMeta downFireworkMeta = firework.getFireworkMeta();
        fireworkMeta.addEffect(effect);
        fireworkMeta.setPower(1);

        firework.setFireworkMeta(fireworkMeta);

        downFireworkMeta.addEffect(effect);
        downFireworkMeta.setPower(0);

        downFirework.setFireworkMeta(downFireworkMeta);
    }

    /**
     * Returns null when the location has no world; callers here ignore the result.
     */
    private LightningStrike strikeLightning(Location location) {
        World world = location.getWorld();
        if (world == null) {
            return null;
        }
        return world.strikeLightningEffect(location);
    }

    /**
     * Keeps a victim who is not the final one in the game as a spectator. The death is cancelled,
     * so no death screen appears, and health is restored.
     */
    private void cancelDeathScreen(PlayerDeathEvent event, Player player) {

        event.setCancelled(true);
        player.setHealth(20.0);
        player.setGameMode(GameMode.SPECTATOR);

        // Unless keepInventory is on, every non-empty slot is dropped at the player's spot before
        // clearing, so items stay in the world after the spectator switch.
        if (player.getWorld().getGameRuleValue(GameRule.KEEP_INVENTORY) == false) {
            player.getInventory().forEach(item -> {
                if (item != null) {
                    player.getWorld().dropItemNaturally(player.getLocation(), item);
                }
            });

            player.getInventory().clear();
        }
    }
    /**
     * Shrinks the end world's border by hardcore.end.border.close after a death, over 10 seconds.
     * Branches run in order: sudden death skips any change, a result of 10 or less clamps to 10,
     * two players alive jumps to end-border, and otherwise the new size is applied and announced.
     */
    public void handleBorder() {
        String worldName = plugin.getConfig().getString("hardcore.end.world");
        World world = Bukkit.getWorld(worldName);
        double currentBorder = world.getWorldBorder().getSize();
        double closeAmount = plugin.getConfig().getDouble("hardcore.end.border.close");

        // A 200-block border with close 50 gives 150.
        double newSize = currentBorder - closeAmount;

        if (endManager.isSuddenDeathEnabled()){
            return;
        } else if (newSize <= 10.0) {
            // The second argument is seconds, so the border moves to 10 over 10 seconds; 15 minus
            // 10 would give 5, which is clamped to 10.
            world.getWorldBorder().setSize(10.0, 10);
            return;

        } else if (endManager.getAlivePlayers() == 2 || newSize <= 10.0) {

            // When a death leaves the last two fighters, the border closes to end-border, at most
            // once per listener.
            if (!lastborder){
                // newSize is not applied in this branch; the border goes straight to end-border
                // instead.
                double finalSize = plugin.getConfig().getDouble("hardcore.end.border.end-border");
                world.getWorldBorder().setSize(finalSize,10);
                lastborder = true;

                for (Player onlinePlayer : Bukkit.getOnlinePlayers()){
                    onlinePlayer.sendTitle(CC.send("&c&lLast border shrink!!"), CC.sendBlue("The Border will be closed to " + finalSize + "!"));
                    playBellSounds(onlinePlayer);

                }


            }
        }
     else {
        world.getWorldBorder().setSize(newSize, 10);

            // Above 50 only a chat line is sent, and below 50 a title with bells is shown. Exactly
            // 50 (60 minus 10) is applied with no announcement, while 80 minus 40 gives 40 and
            // takes the title branch.
            if (newSize > 50) {
                for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                    onlinePlayer.sendMessage(CC.send("&c&lClosing border!"));
                }
            } else if (newSize < 50) {
                for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                    onlinePlayer.sendTitle(CC.send("&c&lClosing border!"), CC.sendBlue("The Border is under 50 blocks!"));
                    playBellSounds(onlinePlayer);

        }

            }
        }
    }

    /**
     * Plays ten note-block bells to one player, one every 3 ticks starting now, so the run lasts
     * about 27 ticks before the task cancels itself.
     */
    private void playBellSounds(Player player) {

        new BukkitRunnable() {
            int count = 0;

            @Override
            public void run() {
                if (count >= 10) {
                    this.cancel();
                    return;
                }

                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BELL, 1.0f, 1.0f);

                count++;
            }
        }.runTaskTimer(plugin, 0L, 3L);
    }
}
