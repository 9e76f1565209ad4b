/*
 * Checks how the config manager keeps config.yml. On start it adds the default keys an old file
 * lacks while keeping the values the file has. A set is written to both the file and the live
 * config without losing other keys, such as the blocked items.
 */
package me.elvidor.easySMP.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import me.elvidor.easySMP.PluginTest;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class ConfigManagerTest extends PluginTest {

    /**
     * Loads the file from disk on each call, so the checks see what was written.
     */
    private YamlConfiguration configFile() {
        return YamlConfiguration.loadConfiguration(new File(folder, "plugins/EasySMP/config.yml"));
    }

    @Test
    void restartAddsTheKeysAnOldFileLacksAndKeepsItsValues() throws Exception {
        server.stop();
        // The file is replaced while the server is stopped, so the new server loads it at start.
        Files.writeString(new File(folder, "plugins/EasySMP/config.yml").toPath(), "hardcore:\n  lives: 7\n");
        server = new Server(folder);
        server.start();

        YamlConfiguration config = configFile();
        assertEquals(7, config.getInt("hardcore.lives"));
        // Missing keys get their defaults: 60, 10m and a webhook-url entry.
        assertEquals(60, config.getInt("hardcore.spectate"));
        assertEquals("10m", config.getString("hardcore.end.time"));
        assertTrue(config.contains("extensions.discord.webhook-url"));
        server.join("Steve");
        // The kept value of 7 is used for a new player's lives.
        assertEquals(7, data("Steve").getInt("lives"));
    }

    @Test
    void setWritesThroughAndKeepsTheBlockedItems() {
        console("itemblocker add DIAMOND");

        plugin().getConfigManager().set("hardcore.lives", 5);

        assertEquals(5, configFile().getInt("hardcore.lives"));
        // The blocked list added before the set is still in the file.
        assertEquals(List.of("DIAMOND"), configFile().getStringList("all.item-blocker"));
        assertEquals(5, plugin().getConfig().getInt("hardcore.lives"));
    }
}
