/*
 * Covers plugin start-up and shutdown on the test server. One test checks the created config and
 * player folder, hardcore world settings and the lives placeholder. It then shows that stopping
 * the server ends a running grace period and leaves no scheduled task. The other turns hardcore
 * off in the config and restarts, and expects worlds set back and the hardcore command left out.
 */
package me.elvidor.easySMP;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.GameRule;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/**
 * Each test gets a fresh server and folder from PluginTest.
 */
class EasySMPTest extends PluginTest {

    @Test
    void enableSetsUpHardcoreAndDisableStopsARunningGracePeriod() {
        assertTrue(new File(folder, "plugins/EasySMP/config.yml").isFile());
        assertTrue(new File(folder, "plugins/EasySMP/playerstorage").isDirectory());
        World world = server.getWorlds().get(0);
        assertTrue(world.isHardcore());
        assertTrue(world.getGameRuleValue(GameRule.DO_IMMEDIATE_RESPAWN));
        Player admin = op("Admin");
        assertEquals("3", PlaceholderAPI.setPlaceholders(admin, "%easysmp_lives%"));
        server.dispatchCommand(admin, "hardcore grace start");
        // One tick lets the grace-period task start before shutdown.
        server.tick(1);

        server.stop();

        // The end-of-grace message only appears if disabling the plugin stops the running grace
        // period.
        assertTrue(shown("[Admin] Grace period has ended!"));
        // No task may remain scheduled after the plugin is disabled.
        assertTrue(server.getScheduler().getPendingTasks().isEmpty());
    }

    @Test
    void hardcoreOffTurnsWorldsBackAndLeavesOutTheHardcoreCommand() throws Exception {
        // ConfigManager.set writes through to config.yml, so the restarted server on the same
        // folder reads hardcore as false.
        plugin().getConfigManager().set("general.hardcore", false);
        server.stop();
        server = new Server(folder);
        // The world is marked hardcore before start, so the check below shows the plugin turned it
        // back off.
        server.getWorlds().get(0).setHardcore(true);
        server.start();

        assertFalse(server.getWorlds().get(0).isHardcore());
        server.dispatchCommand(op("Admin"), "hardcore grace start");
        // The server reports the command as unknown, so it was never registered.
        assertTrue(shown("[Admin] Unknown command: hardcore"));
    }
}
