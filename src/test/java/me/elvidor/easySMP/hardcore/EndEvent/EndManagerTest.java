/*
 * Starts the end event with an exempt player, Ex, online beside the host and the fighters, then
 * checks its timeline. After 200 ticks the fighters are teleported inside the border and frozen,
 * and a countdown then releases them. When the configured time runs out, sudden death sets the
 * border to 50, gathers and freezes the fighters again, and then shrinks the border towards 10. In
 * these checks the host and Ex are not teleported and stay free to move.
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

class EndManagerTest extends PluginTest {
    /**
     * Holds the host returned by the shared start helper.
     */
    private Player host;

    /** An exempt player Ex online beside the host and P1..P5; the host confirms the event. */
    private void startEvent() {
        server.join("Ex");
        console("playerdata set end-exempt Ex true");
        host = startEndEvent();
    }

    /**
     * True when the one-block step east was cancelled, meaning the player is frozen.
     */
    private boolean stepCancelled(String name) {
        Player player = server.getPlayerExact(name);
        return player.move(player.getLocation().clone().add(1, 0, 0));
    }

    /**
     * True when both x and z lie within half the border size of zero; with a 40-block border the
     * half is 20.
     */
    private boolean within(String name, double half) {
        Location at = server.getPlayerExact(name).getLocation();
        return Math.abs(at.getX()) <= half && Math.abs(at.getZ()) <= half;
    }

    @Test
    void afterTenSecondsFightersAreTeleportedInsideTheBorderAndFrozenWhileHostAndExemptMove() {
        plugin().getConfigManager().set("hardcore.end.border.start", 40);
        startEvent();
        // 199 ticks is one short of the 200-tick teleport delay.
        server.tick(199);
        assertFalse(shown("[P1] You have been teleported!"));

        server.tick(1);
        assertTrue(shown("[P1] You have been teleported! The event will start shortly"));
        assertTrue(within("P1", 20));
        assertFalse(shown("[Host] teleported to"));
        assertFalse(shown("[Ex] teleported to"));
        assertTrue(stepCancelled("P1"));
        assertFalse(stepCancelled("Host"));
        assertFalse(stepCancelled("Ex"));

        // 300 more ticks cover the countdown, which ends on 1 and Have fun!, after which P1 can
        // move.
        server.tick(300);
        assertTrue(shown("[P1] title: 1"));
        assertTrue(shown("[P1] title: Have fun!"));
        assertFalse(stepCancelled("P1"));
    }

    @Test
    void suddenDeathComesAfterTheConfiguredTimeThenTheBorderGoesTo50AndShrinksTo10() {
        plugin().getConfigManager().set("hardcore.end.time", "5s");
        startEvent();
        WorldBorder border = server.getWorld("world").getWorldBorder();
        // 200 ticks of delay plus 300 of countdown put the start at 500, so by 520 the 5 s timer
        // has been shown and sudden death has not come.
        server.tick(520);
        assertTrue(shown("[P1] actionbar: Time left until sudden death: 00:00:00:05"));
        assertFalse(shown("title: Sudden death!"));

        // 100 ticks later the 5 s have passed and sudden death fires.
        server.tick(100);
        assertTrue(shown("[Ex] title: Sudden death!"));
        assertEquals(50, border.getSize());
        // A 50 border gives a half of 25.
        assertTrue(within("P1", 25));
        assertFalse(shown("[Ex] teleported to"));
        assertTrue(stepCancelled("P1"));

        server.tick(200);
        assertTrue(shown("[P1] title: Sudden Death Begins!"));
        assertFalse(stepCancelled("P1"));
        server.getPlayerExact("P1").die(null);
        server.tick(200);
        // 200 ticks after a death the border is between 40 and 50, so it shrinks gradually.
        assertTrue(border.getSize() > 40 && border.getSize() < 50);
        // 300 * 20 ticks is 300 seconds, by which the border has reached its floor of 10.
        server.tick(300 * 20);
        assertEquals(10, border.getSize());
    }
}
