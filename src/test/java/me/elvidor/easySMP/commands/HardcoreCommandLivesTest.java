/*
 * Checks /hardcore lives addlives and removelives against player data files: a valid change goes
 * to the target and the target is told, while an amount below 1 or above the target's lives is
 * refused with nothing changed.
 */
package me.elvidor.easySMP.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.elvidor.easySMP.PluginTest;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** /hardcore lives (HardcoreCommand); the class's other subcommands are tested in HardcoreCommandTest. */
class HardcoreCommandLivesTest extends PluginTest {

    @Test
    void addAndRemoveLivesChangeTheTargetNotTheSender() {
        Player admin = op("Admin");
        server.join("Steve");

        // Players start with 3 lives, so adding 2 gives 5.
        server.dispatchCommand(admin, "hardcore lives addlives Steve 2");
        assertEquals(5, data("Steve").getInt("lives"));
        assertTrue(shown("[Steve] You have received 2 lives."));

        // Removing 4 from 5 leaves 1.
        server.dispatchCommand(admin, "hardcore lives removelives Steve 4");
        assertEquals(1, data("Steve").getInt("lives"));
        assertTrue(shown("[Steve] You have lost 4 lives."));
        // The sender's own lives stay at the default 3.
        assertEquals(3, data("Admin").getInt("lives"));
    }

    @Test
    void livesRefuseAmountsBelowOneAndMoreThanTheTargetHas() {
        Player admin = op("Admin");
        server.join("Steve");

        // 0 is below the minimum of 1 and is refused.
        server.dispatchCommand(admin, "hardcore lives addlives Steve 0");
        assertTrue(shown("[Admin] The amount of lives to add must be greater than 0."));
        server.dispatchCommand(admin, "hardcore lives removelives Steve -1");
        assertTrue(shown("[Admin] The amount of lives to remove must be greater than 0."));
        // Steve still has the default 3, so removing 4 would go below zero and is refused.
        server.dispatchCommand(admin, "hardcore lives removelives Steve 4");
        assertTrue(shown("[Admin] Cannot remove more lives than the player currently has."));
        // None of the refused commands changed Steve's saved lives.
        assertEquals(3, data("Steve").getInt("lives"));
    }
}
