/*
 * Checks CommandCooldown per player and per command. The first use is allowed, a repeat within a
 * minute is refused, and other commands and players are unaffected.
 */
package me.elvidor.easySMP.apiutil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class CommandCooldownTest {

    @Test
    void aUseStartsAMinuteLongCooldownForThatPlayerAndCommandOnly() {
        CommandCooldown cooldown = new CommandCooldown();
        UUID steve = UUID.randomUUID();
        UUID alex = UUID.randomUUID();
        // A player and command with no recorded use have 0 ms left.
        assertEquals(0, cooldown.getTimeLeft(steve, "revive"));

        assertTrue(cooldown.canUseCommand(steve, "revive"));
        // A second use straight after the first falls inside the cooldown and is refused.
        assertFalse(cooldown.canUseCommand(steve, "revive"));
        assertTrue(cooldown.canUseCommand(steve, "grace"));
        assertTrue(cooldown.canUseCommand(alex, "revive"));
        long left = cooldown.getTimeLeft(steve, "revive");
        // The time left is in milliseconds, so 55,000 to 60,000 leaves room for time passing since
        // the first use.
        assertTrue(left > 55_000 && left <= 60_000, "left " + left);
    }
}
