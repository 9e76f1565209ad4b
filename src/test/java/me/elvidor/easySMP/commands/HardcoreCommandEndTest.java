/*
 * Covers the /hardcore end subcommands with an op "Host" and joined players. Starting takes two
 * "end start" commands: the first only shows the wiki link and the second opens the exempt menu.
 * In that menu, clicking a head marks a player exempt and slot 4 confirms and starts the event.
 * Other tests cover refusals during grace or a running event, stopping, the host list and random
 * teleport inside the border. Event state is read from the "hardcore.end.eventactive" config key.
 */
package me.elvidor.easySMP.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.elvidor.easySMP.PluginTest;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.DisplaySlot;
import org.junit.jupiter.api.Test;

class HardcoreCommandEndTest extends PluginTest {
    private Player host;

    /** Host (op) and P1..P5 online; "end start" twice opens the exempt menu. */
    private void openExemptMenu() {
        host = op("Host");
        for (int i = 1; i <= 5; i++) {
            server.join("P" + i);
        }
        server.dispatchCommand(host, "hardcore end start");
        server.dispatchCommand(host, "hardcore end start");
    }

    /**
     * Scans from slot 9 to the end of the menu and returns the first slot whose colour-stripped
     * head name matches, or -1 if none does.
     */
    private int headOf(String name) {
        Inventory top = host.getOpenInventory().getTopInventory();
        for (int slot = 9; slot < top.getSize(); slot++) {
            ItemStack item = top.getItem(slot);
            if (item != null && name.equals(ChatColor.stripColor(item.getItemMeta().getDisplayName()))) {
                return slot;
            }
        }
        return -1;
    }

    private boolean eventActive() {
        return plugin().getConfig().getBoolean("hardcore.end.eventactive");
    }

    @Test
    void endStartShowsTheWikiThenTheExemptMenuWhoseConfirmStartsTheEvent() {
        host = op("Host");
        for (int i = 1; i <= 6; i++) {
            server.join("P" + i);
        }
        server.dispatchCommand(host, "hardcore end start");
        assertTrue(shown("[Host] Click here to view the wiki! <https://docs.example/hardcore/config#end-event>"));
        // The first "end start" only sends the link and opens no inventory.
        assertNull(host.getOpenInventory());

        server.dispatchCommand(host, "hardcore end start");
        assertEquals("Setting Exempt", host.getOpenInventory().getTitle());
        // Clicking P6's head writes end-exempt to P6's data file and takes the head out of the
        // menu.
        host.click(headOf("P6"), ClickType.LEFT);
        assertTrue(data("P6").getBoolean("end-exempt"));
        assertEquals(-1, headOf("P6"));

        host.click(4, ClickType.LEFT);
        // One tick lets the started event set up the border, sidebar and countdown.
        server.tick(1);
        assertTrue(eventActive());
        assertEquals(500, server.getWorld("world").getWorldBorder().getSize());
        assertEquals("End Event:", ChatColor.stripColor(host.getScoreboard().getObjective(DisplaySlot.SIDEBAR).getDisplayName()));
        // The countdown begins at 20 seconds and shows on the host's action bar.
        assertTrue(shown("[Host] actionbar: [Host] Teleporting players: 20 seconds remaining"));
        assertTrue(shown("[P1] title: Prepare for teleportation!"));
        // P6 was made exempt, so it gets no teleport title.
        assertFalse(shown("[P6] title: Prepare for teleportation!"));
    }

    @Test
    void endStartRefusesWhileAnEventOrAGracePeriodRuns() {
        Player admin = op("Admin");
        // A running grace period blocks the end event; grace is stopped afterwards so the next
        // part can start one.
        server.dispatchCommand(admin, "hardcore grace start");
        server.dispatchCommand(admin, "hardcore end start");
        assertTrue(shown("[Admin] You can't start the end event when there is a grace period active!"));
        server.dispatchCommand(admin, "hardcore grace stop");

        openExemptMenu();
        host.click(4, ClickType.LEFT);
        // A second start after confirming is refused because the event is running.
        server.dispatchCommand(admin, "hardcore end start");
        assertTrue(shown("[Admin] The end event is already active"));
    }

    @Test
    void endStopEndsTheEventAndClearsTheSidebarsElseSaysThereIsNone() {
        openExemptMenu();
        // Before the confirm click nothing is active, so stop reports that there is no event.
        server.dispatchCommand(host, "hardcore end stop");
        assertTrue(shown("[Host] There is no active end event!"));

        host.click(4, ClickType.LEFT);
        server.dispatchCommand(host, "hardcore end stop");

        assertFalse(eventActive());
        assertTrue(shown("[P1] title: The end event has cancelled!"));
        // Stopping removes the sidebar objective from the players.
        assertNull(server.getPlayerExact("P1").getScoreboard().getObjective(DisplaySlot.SIDEBAR));
        // After 400 ticks still no teleport message, so stopping also cancelled the teleport
        // countdown.
        server.tick(400);
        assertFalse(shown("[P1] You have been teleported!"));
    }

    @Test
    void hostsAreAddedListedRemovedAndCleared() {
        server.join("Steve");
        server.join("Alex");
        // Hosts are managed from the console with no event running.
        console("hardcore end host add Steve");
        console("hardcore end host add Alex");
        console("hardcore end host list");
        assertTrue(shown("[console] - Steve"));
        assertTrue(shown("[console] - Alex"));

        console("hardcore end host remove Steve");
        assertTrue(shown("[console] Removed Steve"));
        console("hardcore end host clear");
        assertTrue(shown("[console] All hosts have been removed!"));
        console("hardcore end host list");
        assertTrue(shown("[console] No active hosts!"));
    }

    @Test
    void hostCommandsRefuseAHostTwiceAnAlivePlayerANonHostAndNoHosts() {
        openExemptMenu();
        // The op who opened the menu is not a host yet, so clearing reports no hosts.
        console("hardcore end host clear");
        assertTrue(shown("[console] No active hosts!"));
        console("hardcore end host remove P1");
        assertTrue(shown("[console] That player is not a Host!"));

        // Confirming starts the event, after which Host counts as a host.
        host.click(4, ClickType.LEFT);
        console("hardcore end host add Host");
        assertTrue(shown("[console] That player is already a Host!"));
        console("hardcore end host add P1");
        // P1 is an alive player in the event, so it cannot be made a host.
        assertTrue(shown("[console] That player is alive and playing!"));
    }

    @Test
    void rtpSendsAPlayerInsideTheBorderElseRefuses() {
        openExemptMenu();
        // Before confirming there is no event, so rtp is refused.
        console("hardcore end rtp P1");
        assertTrue(shown("[console] There is no active event!"));

        host.click(4, ClickType.LEFT);
        // A border of size 40 reaches 20 blocks either side of the centre.
        server.getWorld("world").getWorldBorder().setSize(40);
        console("hardcore end rtp Nobody");
        assertTrue(shown("[console] Player not found or not online."));
        console("hardcore end rtp P1");

        Player p1 = server.getPlayerExact("P1");
        assertTrue(shown("[P1] You have been teleported to a random location!"));
        // The player must land inside the border, within 20 blocks on X and Z, and at Y 65.
        assertTrue(Math.abs(p1.getLocation().getX()) <= 20 && Math.abs(p1.getLocation().getZ()) <= 20);
        assertEquals(65, p1.getLocation().getY());
    }
}
