/*
 * Drives the playerdata console command through its generatefile, set and reset subcommands. It
 * checks both the chat replies and the player's data file read back from disk. Steve joins first
 * in most tests, which gives him a file with default values. Ghost never joins, so he stands for a
 * player with no file, and every refusal leaves that file absent.
 */
package me.elvidor.easySMP.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.elvidor.easySMP.PluginTest;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class PlayerDataCommandTest extends PluginTest {

    @Test
    void generatesTheFileOfAnOnlinePlayerFromTheConsole() {
        server.join("Steve");
        // Joining already created the file, so it is deleted to let generatefile write it afresh;
        // the test fails early if the delete does not happen.
        assertTrue(dataFile("Steve").delete());

        console("playerdata generatefile Steve");

        assertTrue(shown("[console] Successfully generated data file for Steve"));
        // 3 lives and ALIVE are the values generatefile writes.
        assertEquals(3, data("Steve").getInt("lives"));
        assertEquals("ALIVE", data("Steve").getString("status"));
    }

    @Test
    void generatefileRefusesAnOfflinePlayerAndAnExistingFile() {
        console("playerdata generatefile Ghost");
        assertTrue(shown("[console] Target player must be online!"));
        assertFalse(dataFile("Ghost").exists());

        server.join("Steve");
        console("playerdata generatefile Steve");
        // Steve's join already wrote a file, so a second generation is refused.
        assertTrue(shown("[console] Player already has a data file!"));
    }

    @Test
    void setWritesEachField() {
        server.join("Steve");

        console("playerdata set lives Steve 7");
        // The status is given in lower case and stored as DEAD.
        console("playerdata set status Steve dead");
        console("playerdata set revived Steve true");
        console("playerdata set end-exempt Steve true");

        YamlConfiguration data = data("Steve");
        assertEquals(7, data.getInt("lives"));
        assertEquals("DEAD", data.getString("status"));
        assertTrue(data.getBoolean("revived"));
        assertTrue(data.getBoolean("end-exempt"));
    }

    @Test
    void setRefusesNegativeLivesABadStatusAPlayerWithoutFileAndBareSet() {
        server.join("Steve");
        console("playerdata set lives Steve -1");
        assertTrue(shown("[console] Lives cannot be negative!"));
        console("playerdata set status Steve ZOMBIE");
        assertTrue(shown("[console] Invalid status! Use ALIVE or DEAD."));
        // Both refused values left the join defaults of 3 lives and ALIVE untouched.
        assertEquals(3, data("Steve").getInt("lives"));
        assertEquals("ALIVE", data("Steve").getString("status"));

        // One set per field for Ghost; each of the four must fail with the same no-file message.
        for (String field : new String[] {"lives Ghost 2", "status Ghost DEAD", "revived Ghost true", "end-exempt Ghost true"}) {
            console("playerdata set " + field);
        }
        // Counting matching lines across the whole output proves all four fields were refused, not
        // just the first.
        assertEquals(4, server.getOutput().stream().filter(line -> line.contains("Player does not have a data file!")).count());
        assertFalse(dataFile("Ghost").exists());

        console("playerdata set");
        assertTrue(shown("[console] Usage: /playerdata set <player> <lives|status|revived> <value>"));
    }

    @Test
    void resetRestoresTheDefaultsAndNeedsAFile() {
        server.join("Steve");
        console("playerdata set lives Steve 9");
        console("playerdata set status Steve DEAD");

        // Reset brings the 9 lives and DEAD status set above back to 3 and ALIVE.
        console("playerdata reset Steve");

        assertTrue(shown("[console] Reset Steve's data file to default values"));
        assertEquals(3, data("Steve").getInt("lives"));
        assertEquals("ALIVE", data("Steve").getString("status"));
        console("playerdata reset Ghost");
        assertTrue(shown("[console] Player does not have a data file!"));
    }
}
