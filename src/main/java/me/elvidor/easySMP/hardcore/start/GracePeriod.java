/*
 * Runs a server-wide grace-period countdown. The duration comes from the config key
 * hardcore.grace-period (default 3600) and TimeParser turns it into remainingTime. A repeating
 * Bukkit task then counts it down once per second, showing every online player an action-bar timer
 * and playing sounds and titles at set points. remainingTime is the shared state: the task
 * decrements it, isGracePeriodActive reads it, and stopGracePeriod zeroes it after cancelling the
 * task and announcing the end. startGracePeriodCountdown must run first, because stopGracePeriod
 * does nothing while task is null.
 */
package me.elvidor.easySMP.hardcore.start;

import me.elvidor.easySMP.apiutil.CC;
import me.elvidor.easySMP.apiutil.TimeFormatter;
import me.elvidor.easySMP.apiutil.TimeParser;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class GracePeriod {

    private final JavaPlugin plugin;
    /**
     * Seconds left. It stays 0 until a countdown starts, so isGracePeriodActive reports false
     * before then.
     */
    private int remainingTime;
    private BukkitRunnable task;

    public GracePeriod(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void startGracePeriodCountdown(Player player) {
        String gracePeriod = plugin.getConfig().getString("hardcore.grace-period", "3600");
        remainingTime = TimeParser.parseTime(gracePeriod);

        // Durations above 7200 seconds chime every 1800 seconds; all others chime every 600.
        int soundInterval;
        if (remainingTime > 7200) {
            soundInterval = 1800;
        } else if (remainingTime > 3600) {
            soundInterval = 600;
        } else {
            soundInterval = 600;
        }

        task = new BukkitRunnable() {
            @Override
            public void run() {
                // This check comes first, so no cue or action bar is ever sent for 0, and the last
                // bar is sent with 1. A parsed value of 0 or less ends the period on the very
                // first run.
                if (remainingTime <= 0) {
                    stopGracePeriod();
                    cancel();
                    return;
                }


                // With 3600 seconds and an interval of 600, this chimes at 3600, 3000, and so on
                // down to 600. It never chimes at 0 because of the stop check above.
                if (remainingTime % soundInterval == 0) {
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.0f);
                    }
                }

                if (remainingTime == 60) {
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        player.sendTitle(CC.sendBlue("60 seconds remaining!"), "");
                        player.playSound(player.getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, 1.0f, 1.0f);
                    }
                }

                if (remainingTime == 30) {
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        player.sendTitle(CC.sendBlue("30 seconds remaining!"), "");
                        player.playSound(player.getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, 1.0f, 1.0f);
                    }
                }

                // Seconds 10 through 4 get the level-up sound and seconds 3 through 1 get the orb
                // sound, so the two ranges never overlap.
                if (remainingTime <= 10 && remainingTime > 3) {
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.0f);
                    }
                }

                if (remainingTime <= 3) {
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f, 1.0f);
                    }
                }

                for (Player player : Bukkit.getOnlinePlayers()) {
                    player.sendActionBar(CC.sendBlue("Grace period ends in: &f" + TimeFormatter.formatTime(remainingTime)));
                }

                // The decrement comes last so every cue above sees the same value the action bar
                // shows.
                remainingTime--;
            }
        };

        // There is no initial delay, and the 20-tick period is one second at the normal rate of 20
        // ticks per second.
        task.runTaskTimer(plugin, 0L, 20L);
    }

    public boolean isGracePeriodActive() {
        return remainingTime > 0;
    }

    public void stopGracePeriod() {
        // The isCancelled guard stops the end announcement from repeating if stop is called again
        // after the task was cancelled.
        if (task != null && !task.isCancelled()) {
            task.cancel();
            remainingTime = 0;
            for (Player player : Bukkit.getOnlinePlayers()) {
                player.sendMessage("");
                player.sendMessage(CC.send("&C&lGrace period has ended!"));
                player.sendMessage("");
                player.playSound(player.getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, 1.0f, 1.0f);
                player.sendTitle(CC.sendBlue("Grace period has ended!"), "");
            }
        }
    }
}
