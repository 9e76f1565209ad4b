/*
 * Checks /hardcore revive on player data files. A dead, offline player is restored with a reset of
 * lives and flags. Unknown, online, already revived and alive players are each refused.
 */
package me.elvidor.easySMP.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.elvidor.easySMP.PluginTest;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** /hardcore revive (HardcoreCommand, PlayerData.revivePlayer). */
class HardcoreCommandReviveTest extends PluginTest {

    @Test
    void reviveRestoresAnOfflineDeadPlayerAndRunsTheReviveCommands() {
        server.join("Steve");
        // Sets Steve up as dead with no lives and end-exempt, then logs him off, because revive
        // needs an offline player.
        console("playerdata set lives Steve 0");
        console("playerdata set status Steve DEAD");
        console("playerdata set end-exempt Steve true");
        server.quit("Steve");

        console("hardcore revive Steve");

        assertTrue(shown("[console] You have revived Steve"));
        YamlConfiguration data = data("Steve");
        // Revive resets lives to 3, sets status to ALIVE and revived to true, and clears
        // end-exempt.
        assertEquals(3, data.getInt("lives"));
        assertEquals("ALIVE", data.getString("status"));
        assertTrue(data.getBoolean("revived"));
        assertFalse(data.getBoolean("end-exempt"));
    }

    @Test
    void reviveRefusesUnknownOnlineRevivedAndAlivePlayers() {
        console("hardcore revive Ghost");
        assertTrue(shown("[console] That player has never joined before!"));
        // A player who never joined is refused, and no data file is created for them.
        assertFalse(dataFile("Ghost").exists());

        server.join("Steve");
        console("playerdata set status Steve DEAD");
        // Steve is DEAD but still online, and that alone is enough to refuse.
        console("hardcore revive Steve");
        assertTrue(shown("[console] Player is still online."));

        server.quit("Steve");
        // Once offline, the revived flag alone makes revive refuse.
        console("playerdata set revived Steve true");
        console("hardcore revive Steve");
        assertTrue(shown("[console] Player is already revived!"));

        console("playerdata set revived Steve false");
        // An offline player who is ALIVE and not revived is refused as still alive.
        console("playerdata set status Steve ALIVE");
        console("hardcore revive Steve");
        assertTrue(shown("[console] Player is still alive"));
        // None of the refused attempts reported a revival.
        assertFalse(shown("You have revived"));
    }
}
