/*
 * Checks the hardcore death listener against the life counts stored in each player's data file. A
 * death costs a life, and a player kill gives the killer a life when lives-pvp is on. The last
 * life marks the player DEAD. The spectate setting decides how long that player spectates before
 * the punishment puts them back in survival and marks them end-exempt. With hardcore off, no life
 * is taken.
 */
package me.elvidor.easySMP.hardcore.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.elvidor.easySMP.PluginTest;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class DeathEventTest extends PluginTest {

    /**
     * Reads the count from the data file each time, so it reflects the last write.
     */
    private int lives(String name) {
        return data(name).getInt("lives");
    }

    @Test
    void aDeathCostsALifeAndRespawnsAtTheRespawnWorld() {
        Player steve = server.join("Steve");
        server.join("Alex");

        // die gives true here, but false in the last test, where hardcore is off.
        assertTrue(steve.die(null));

        assertEquals(2, lives("Steve"));
        assertTrue(shown("[Steve] You have lost a life"));
        assertTrue(shown("[Alex] Steve has died and lost 1 life. They are now at 2"));
        // The respawn is a teleport to the respawn world at 0, 65, 0.
        assertTrue(shown("[Steve] teleported to world 0.0 65.0 0.0"));
        assertEquals(GameMode.SURVIVAL, steve.getGameMode());
    }

    @Test
    void aPlayerKillerGainsALifeOnlyWithLivesPvpAlsoOnALastLife() {
        Player steve = server.join("Steve");
        Player alex = server.join("Alex");

        // Steve goes from 3 to 2 and Alex from 3 to 4.
        steve.die(alex);
        assertEquals(2, lives("Steve"));
        assertEquals(4, lives("Alex"));
        assertTrue(shown("[Alex] You have gained a life since you killed Steve"));
        console("playerdata set lives Steve 1");
        // Steve's last life takes him to 0 and DEAD, yet Alex still gains a life and reaches 5.
        steve.die(alex);
        assertEquals(0, lives("Steve"));
        assertEquals("DEAD", data("Steve").getString("status"));
        assertEquals(5, lives("Alex"));

        plugin().getConfigManager().set("hardcore.lives-pvp", false);
        // With lives-pvp off, dying to a player costs the victim a life (Alex 5 to 4) and gives
        // the killer nothing.
        alex.die(steve);
        assertEquals(4, lives("Alex"));
        assertTrue(shown("[Alex] You have lost a life since you died to Steve"));
        console("playerdata set lives Alex 1");
        alex.die(steve);
        assertEquals(0, lives("Alex"));
        assertEquals("DEAD", data("Alex").getString("status"));
        // Steve gains nothing from the kill and stays at 0.
        assertEquals(0, lives("Steve"));
    }

    @Test
    void theLastLifeSpectatesForTheSetTimeThenThePunishmentRuns() {
        plugin().getConfigManager().set("hardcore.spectate", 3);
        Player steve = server.join("Steve");
        server.join("Alex");
        console("playerdata set lives Steve 1");

        assertTrue(steve.die(null));

        assertEquals(0, lives("Steve"));
        assertEquals("DEAD", data("Steve").getString("status"));
        // The check only needs some title to have been sent to Steve.
        assertTrue(shown("[Steve] title: "));
        assertTrue(shown("[Alex] Steve has lost their last life!"));
        assertTrue(shown("[Steve] You are now in spectator mode for 3 seconds."));
        // Steve still spectates at 70 ticks and is back in survival by 90, so the two checks
        // bracket the end of the 3 s spectate time without hitting an exact tick.
        server.tick(70);
        assertEquals(GameMode.SPECTATOR, steve.getGameMode());
        assertFalse(data("Steve").getBoolean("end-exempt"));
        server.tick(20);
        assertEquals(GameMode.SURVIVAL, steve.getGameMode());
        assertTrue(shown("[Steve] Your spectator time has ended!"));
        // The punishment sets end-exempt only once spectating ends.
        assertTrue(data("Steve").getBoolean("end-exempt"));
    }

    @Test
    void spectateMinusOnePunishesAtOnceAndZeroSpectatesForever() {
        Player steve = server.join("Steve");
        Player alex = server.join("Alex");
        console("playerdata set lives Steve 1");
        console("playerdata set lives Alex 1");

        plugin().getConfigManager().set("hardcore.spectate", -1);
        // -1 skips spectating: Steve is in survival and end-exempt right away.
        steve.die(null);
        assertEquals(GameMode.SURVIVAL, steve.getGameMode());
        assertTrue(data("Steve").getBoolean("end-exempt"));

        plugin().getConfigManager().set("hardcore.spectate", 0);
        alex.die(null);
        // With 0, Alex still spectates 2000 ticks later and has not been marked end-exempt.
        server.tick(2000);
        assertEquals(GameMode.SPECTATOR, alex.getGameMode());
        assertTrue(shown("[Alex] You can now spectate indefinitely."));
        assertFalse(data("Alex").getBoolean("end-exempt"));
    }

    @Test
    void noLifeIsTakenWhileHardcoreIsOff() {
        plugin().getConfigManager().set("general.hardcore", false);
        Player steve = server.join("Steve");

        // die gives false and the lives stay at the join value of 3.
        assertFalse(steve.die(null));

        assertEquals(3, lives("Steve"));
    }
}
