/*
 * Follows an end event with five fighters, P1 to P5, started through the shared helper, and checks
 * what each death does. The dead fighter becomes a spectator, the host is told how many remain,
 * and 200 ticks later the world border has shrunk. Later tests change the start and close amounts
 * through the config manager to reach the chat, title and floor cases.
 */
package me.elvidor.easySMP.hardcore.EndEvent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.elvidor.easySMP.PluginTest;

import org.bukkit.Location;
import org.bukkit.WorldBorder;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class DeathListenerTest extends PluginTest {

    /**
     * Looks up fighter Pi by exact name.
     */
    private Player p(int i) {
        return server.getPlayerExact("P" + i);
    }

    private WorldBorder border() {
        return server.getWorld("world").getWorldBorder();
    }

    @Test
    void eachDeathMakesASpectatorAndShrinksTheBorderUntilTheSecondToLastCrownsTheWinner() {
        startEndEvent();
        assertTrue(p(1).die(p(2)));
        assertTrue(shown("[P1] gamemode: SPECTATOR"));
        assertTrue(shown("[Host] P1 was killed by P2. 4 players remain."));
        server.tick(200);
        // One death shrinks the border by the close amount: 500 - 20 = 480.
        assertEquals(480, border().getSize());

        p(2).die(null);
        assertTrue(shown("[Host] P2 has been killed there are 3 left"));
        p(3).die(p(4));
        server.tick(200);
        // With P3 down only two fighters remain, and the border goes straight to 20 with the
        // last-shrink title instead of another step of 20.
        assertEquals(20, border().getSize());
        assertTrue(shown("[Host] title: Last border shrink!!"));
        p(4).die(p(5));
        // The win comes exactly 160 ticks after the second-to-last death: not at 159, but at 160.
        server.tick(159);
        assertFalse(shown("Has won!"));
        server.tick(1);
        assertTrue(shown("[Host] title: P5 Has won!"));
        assertFalse(plugin().getConfig().getBoolean("hardcore.end.eventactive"));
        // The end notice appears once, so the win ends the event a single time.
        assertEquals(1, server.getOutput().stream().filter(line -> line.contains("The event has ended")).count());
    }

    @Test
    void theBorderShrinksByCloseWithAChatNoticeAbove50ATitleBelow50AndNeverBelow10() {
        plugin().getConfigManager().set("hardcore.end.border.start", 75);
        startEndEvent();
        p(1).die(null);
        server.tick(200);
        // 75 - 20 = 55 is still above 50, so only a chat notice is sent.
        assertEquals(55, border().getSize());
        assertTrue(shown("[Host] Closing border!"));
        assertFalse(shown("title: Closing border!"));

        p(2).die(null);
        server.tick(200);
        // 55 - 20 = 35 is below 50, so the notice becomes a title.
        assertEquals(35, border().getSize());
        assertTrue(shown("[Host] title: Closing border!"));

        plugin().getConfigManager().set("hardcore.end.border.close", 100);
        p(3).die(null);
        server.tick(200);
        // 35 - 100 would be negative, so the size stops at the floor of 10.
        assertEquals(10, border().getSize());
    }

    @Test
    void theLastFallenFighterMayOnlyRiseUntilTheWin() {
        startEndEvent();
        p(1).die(null);
        p(2).die(null);
        p(3).die(null);
        p(4).die(p(5));

        Location at = p(4).getLocation();
        // Right after the second-to-last death, P4's sideways step is cancelled but a rise is
        // allowed; once the 160 ticks to the win pass, the step is no longer cancelled.
        assertTrue(p(4).move(at.clone().add(1, 0, 0)));
        assertFalse(p(4).move(at.clone().add(0, 1, 0)));
        server.tick(160);
        assertFalse(p(4).move(p(4).getLocation().clone().add(1, 0, 0)));
    }
}
