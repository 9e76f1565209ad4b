package me.elvidor.easySMP.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.elvidor.easySMP.PluginTest;

import org.junit.jupiter.api.Test;

class PlayerDataCommandTest extends PluginTest {

    @Test
    void generatesTheFileOfAnOnlinePlayerFromTheConsole() {
        server.join("Steve");
        assertTrue(dataFile("Steve").delete());

        console("playerdata generatefile Steve");

        assertTrue(shown("[console] Successfully generated data file for Steve"));
        assertEquals(3, data("Steve").getInt("lives"));
        assertEquals("ALIVE", data("Steve").getString("status"));
    }
}
