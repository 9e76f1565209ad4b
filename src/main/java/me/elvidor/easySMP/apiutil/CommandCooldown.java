/*
 * Tracks per-player, per-command cooldowns of 60 seconds in memory, keyed by the player UUID and
 * the command name joined with a colon.
 */
package me.elvidor.easySMP.apiutil;

import java.util.HashMap;
import java.util.UUID;

public class CommandCooldown {
    private final HashMap<String, Long> cooldowns = new HashMap<>();
    private final long cooldownTime = 60 * 1000; // 60 seconds in milliseconds

    /**
     * A use is recorded only when allowed, so denied attempts do not restart the timer; for
     * example, used at t=0, a call at 30000 ms returns false and getTimeLeft gives 30000.
     */
    public boolean canUseCommand(UUID playerUUID, String command) {
        String key = playerUUID.toString() + ":" + command;
        long currentTime = System.currentTimeMillis();

        if (cooldowns.containsKey(key)) {
            long lastUsed = cooldowns.get(key);
            if (currentTime - lastUsed < cooldownTime) {
                return false;
            }
        }

        cooldowns.put(key, currentTime);
        return true;
    }

    public long getTimeLeft(UUID playerUUID, String command) {
        String key = playerUUID.toString() + ":" + command;
        if (cooldowns.containsKey(key)) {
            long lastUsed = cooldowns.get(key);
            long timeLeft = cooldownTime - (System.currentTimeMillis() - lastUsed);
            return Math.max(timeLeft, 0);
        }
        return 0;
    }
}
