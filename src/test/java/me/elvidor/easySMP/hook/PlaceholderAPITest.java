/*
 * Resolves the plugin's easysmp placeholders through PlaceholderAPI before and during an end
 * event: lives, hardcore state, players alive, border size and time left. Outside an event, the
 * event placeholders show a not-active message and the border shows the size it has before the
 * event sets it.
 */
package me.elvidor.easySMP.hook;

import static org.junit.jupiter.api.Assertions.assertEquals;

import me.elvidor.easySMP.PluginTest;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

class PlaceholderAPITest extends PluginTest {
    /**
     * All five placeholders sit in one string, so one call checks them in order.
     */
    private static final String ALL = "%easysmp_lives% %easysmp_hardcore_enabled% %easysmp_players_alive% %easysmp_border_size% %easysmp_time_left%";

    private String papi(OfflinePlayer player, String text) {
        return me.clip.placeholderapi.PlaceholderAPI.setPlaceholders(player, text);
    }

    @Test
    void placeholdersShowLivesHardcoreAliveBorderAndTimeLeft() {
        Player host = op("Host");
        for (int i = 1; i <= 5; i++) {
            server.join("P" + i);
        }
        console("playerdata set lives P1 2");
        Player p1 = server.getPlayerExact("P1");
        // P1's lives were set to 2, and 5.9999968E7 is the border size before the event changes
        // it.
        assertEquals("2 Enabled The end event is not active 5.9999968E7 The end event is not active", papi(p1, ALL));

        plugin().getConfigManager().set("hardcore.end.time", "30s");
        server.dispatchCommand(host, "hardcore end start");
        server.dispatchCommand(host, "hardcore end start");
        host.click(4, ClickType.LEFT);
        server.tick(501);
        // After 501 ticks, 5 fighters are alive, the border is 500 and the 30 s timer reads 29.
        assertEquals("2 Enabled 5 500.0 29", papi(p1, ALL));
        // An unknown name is left unchanged.
        assertEquals("%easysmp_unknown%", papi(p1, "%easysmp_unknown%"));

        plugin().getConfigManager().set("hardcore.end.world", "world_the_end");
        // Pointing the end world at a name the lookup cannot find gives World not found.
        assertEquals("World not found", papi(p1, "%easysmp_border_size%"));
        server.quit("P1");
        // Lives still resolve once P1 is offline.
        assertEquals("2", papi(server.getOfflinePlayer("P1"), "%easysmp_lives%"));
    }
}
