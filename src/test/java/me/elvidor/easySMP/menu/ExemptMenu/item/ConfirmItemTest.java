/*
 * Clicks the confirm item in slot 4 of the end-event menu and checks the player count rule: the
 * event needs five players who are neither the host nor end-exempt. On failure the menu closes and
 * the event stays off. On success the clicker becomes host and is not counted among the fighters.
 */
package me.elvidor.easySMP.menu.ExemptMenu.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.clip.placeholderapi.PlaceholderAPI;
import me.elvidor.easySMP.PluginTest;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

class ConfirmItemTest extends PluginTest {

    /**
     * Joins the host and P1 to Pn, then sends the start command twice so the menu is open when the
     * host is returned.
     */
    private Player openMenuWith(int others) {
        Player host = op("Host");
        for (int i = 1; i <= others; i++) {
            server.join("P" + i);
        }
        server.dispatchCommand(host, "hardcore end start");
        server.dispatchCommand(host, "hardcore end start");
        return host;
    }

    @Test
    void failsWithFewerThanFiveNonExemptNonHostPlayers() {
        Player host = openMenuWith(4);
        // With P4 exempt only three fighters are left, below five.
        console("playerdata set end-exempt P4 true");

        host.click(4, ClickType.LEFT);

        assertTrue(shown("[Host] Failed to start the event:"));
        assertNull(host.getOpenInventory());
        assertFalse(plugin().getConfig().getBoolean("hardcore.end.eventactive"));
    }

    @Test
    void makesTheClickerHostBeforeTheEventStartsSoTheHostIsNoFighter() {
        Player host = openMenuWith(5);

        host.click(4, ClickType.LEFT);

        assertTrue(shown("[Host] You are the host. You will get logs during the event"));
        // Five alive means the host is left out of the count.
        assertEquals("5", PlaceholderAPI.setPlaceholders(host, "%easysmp_players_alive%"));
        assertNull(host.getOpenInventory());
        // The host gets no teleport title, since they are not a fighter.
        assertFalse(shown("[Host] title: Prepare for teleportation!"));
    }
}
