/*
 * Checks the end-event sidebar lines for the current world border size and the count of alive
 * players, before and after a player dies.
 */
package me.elvidor.easySMP.apiutil;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import me.elvidor.easySMP.PluginTest;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.junit.jupiter.api.Test;

class ScoreBoardTest extends PluginTest {

    private List<String> sidebar(Player player) {
        // Strips colour codes so the lines can be compared as plain text.
        return player.getScoreboard().getObjective(DisplaySlot.SIDEBAR).getLines().stream().map(ChatColor::stripColor).toList();
    }

    @Test
    void theEndEventSidebarShowsTheLiveBorderAndAliveCount() {
        Player host = startEndEvent();
        // One tick lets the sidebar be filled in after the event starts.
        server.tick(1);
        assertEquals(List.of("Border: 500", "Alive Players: 5"), sidebar(host));

        // P1 dies, and after 200 more ticks the sidebar must show both the smaller border and one
        // fewer alive player.
        server.getPlayerExact("P1").die(null);
        server.tick(200);
        assertEquals(List.of("Border: 480", "Alive Players: 4"), sidebar(host));
    }
}
