/*
 * Checks the join gate for a player whose lives or status were changed while offline. Zero lives
 * is refused even when the player is revived, and a DEAD player who has lives but no revive is
 * refused with a general message. A revived DEAD player is let in. The join sets them ALIVE,
 * clears the revive flag, puts them in survival and moves them to the world spawn a tick later.
 */
package me.elvidor.easySMP.hardcore.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.elvidor.easySMP.PluginTest;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class DeathJoinListenerTest extends PluginTest {

    @Test
    void zeroLivesAndUnrevivedDeadAreRefusedAndARevivedPlayerGetsIn() {
        Player steve = server.join("Steve");
        server.quit("Steve");
        console("playerdata set lives Steve 0");
        console("playerdata set revived Steve true");
        // join gives null when the login is refused; zero lives wins over the revive flag.
        assertNull(server.join("Steve"));
        assertTrue(shown("[Steve] kicked: you have 0 lives. Please contact an administrator"));

        console("playerdata set lives Steve 2");
        console("playerdata set revived Steve false");
        console("playerdata set status Steve DEAD");
        assertNull(server.join("Steve"));
        assertTrue(shown("[Steve] kicked: There are some issues. Please contact an administrator"));

        console("playerdata set revived Steve true");
        // Spectator mode and a spot far from spawn make the later reset visible.
        steve.setGameMode(GameMode.SPECTATOR);
        steve.teleport(new Location(steve.getWorld(), 100, 65, 100));
        // An allowed join returns the player.
        assertEquals(steve, server.join("Steve"));
        assertEquals("ALIVE", data("Steve").getString("status"));
        assertFalse(data("Steve").getBoolean("revived"));
        assertEquals(GameMode.SURVIVAL, steve.getGameMode());
        // The move to spawn happens a tick after the join, not during it.
        server.tick(1);
        assertEquals(steve.getWorld().getSpawnLocation(), steve.getLocation());
    }
}
