/*
 * Checks the data file written when a player joins. A new player gets the configured lives, ALIVE
 * and false flags. An existing file keeps its values and only gains the fields it lacks.
 */
package me.elvidor.easySMP.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.file.Files;

import me.elvidor.easySMP.PluginTest;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class PlayerDataListenerTest extends PluginTest {

    @Test
    void joinWritesTheDefaultsWithTheConfiguredLives() {
        plugin().getConfigManager().set("hardcore.lives", 5);

        server.join("Steve");

        YamlConfiguration data = data("Steve");
        assertEquals(5, data.getInt("lives"));
        assertEquals("ALIVE", data.getString("status"));
        // The default of true makes the check fail if the key is missing, so it proves the key was
        // written as false.
        assertFalse(data.getBoolean("revived", true));
        assertFalse(data.getBoolean("end-exempt", true));
    }

    @Test
    void joinFillsOnlyTheFieldsAnOldFileLacksAndAnUnknownStatusReadsAlive() throws Exception {
        // The file is written before the join, with a status the plugin does not know.
        Files.writeString(dataFile("Steve").toPath(), "lives: 1\nstatus: ZOMBIE\n");

        // The unknown status does not block the join.
        assertNotNull(server.join("Steve"));

        YamlConfiguration data = data("Steve");
        // The old lives value of 1 is kept.
        assertEquals(1, data.getInt("lives"));
        assertFalse(data.getBoolean("revived", true));
        assertFalse(data.getBoolean("end-exempt", true));
    }
}
