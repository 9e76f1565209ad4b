/*
 * Starts and stops the grace period with the hardcore grace commands and checks that damage is
 * cancelled only while it runs. The first test lets a 3 s period end by itself. The second covers
 * the refusals for stopping when none is active and for starting twice. It also covers a console
 * stop that ends the period for the admin too.
 */
package me.elvidor.easySMP.hardcore.start;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.elvidor.easySMP.PluginTest;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class GracePeriodTest extends PluginTest {

    @Test
    void gracePeriodCancelsDamageAndEndsByItselfAfterItsLength() {
        plugin().getConfigManager().set("hardcore.grace-period", "3s");
        Player admin = op("Admin");

        server.dispatchCommand(admin, "hardcore grace start");
        // 30 ticks is inside the 3 s, or 60-tick, period.
        server.tick(30);

        assertTrue(shown("[Admin] title: The grace period has started!"));
        assertTrue(shown("[Admin] actionbar: Grace period ends in: 00:00:00:03"));
        // damage gives true when the hit was cancelled.
        assertTrue(admin.damage());
        assertFalse(shown("Grace period has ended!"));
        // 70 ticks in all are past the 60, so the period has ended.
        server.tick(40);
        assertTrue(shown("[Admin] Grace period has ended!"));
        assertFalse(admin.damage());
    }

    @Test
    void stopEndsItAndBothCommandsRefuseTheWrongState() {
        Player admin = op("Admin");
        server.dispatchCommand(admin, "hardcore grace stop");
        assertTrue(shown("[Admin] There is no active grace period!"));

        server.dispatchCommand(admin, "hardcore grace start");
        server.dispatchCommand(admin, "hardcore grace start");
        assertTrue(shown("[Admin] Grace period has already started"));

        console("hardcore grace stop");
        assertTrue(shown("[console] You have forcefully stopped the grace period"));
        assertTrue(shown("[Admin] Grace period has ended!"));
        // After the stop, the hit is no longer cancelled.
        assertFalse(admin.damage());
    }
}
