/*
 * Checks command tab completion and permission refusal through the test server. One test fills in
 * players, a dead status, a blocked item and a host, then compares each completion list. The other
 * sends four commands from a non-op player and checks that each is refused and that the config,
 * player data and host list stay unchanged.
 */
package me.elvidor.easySMP;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** The commands and completions EasySMP registers. */
class EasySMPCommandsTest extends PluginTest {

    @Test
    void tabCompletionOffersDeadPlayersMaterialsStatusesHostsAndPlayers() {
        // The op joins first, so it comes first in the online-player completion checked at the
        // end.
        Player admin = op("Admin");
        server.join("Steve");
        server.join("Alex");
        // Only Alex is marked DEAD, so revive completion must offer only Alex, not the alive Admin
        // or Steve.
        console("playerdata set status Alex DEAD");
        // Blocking DIAMOND makes it the only remove suggestion and takes it out of the add
        // suggestions.
        console("itemblocker add diamond");
        console("hardcore end host add Steve");

        assertEquals(List.of("Alex"), server.tabComplete(admin, "hardcore revive "));
        assertEquals(List.of("DIAMOND"), server.tabComplete(admin, "itemblocker remove "));
        List<String> addable = server.tabComplete(admin, "itemblocker add ");
        assertTrue(addable.contains("STONE"));
        // The add list must leave out the already-blocked DIAMOND and also WATER.
        assertFalse(addable.contains("DIAMOND") || addable.contains("WATER"));
        assertEquals(List.of("ALIVE", "DEAD"), server.tabComplete(admin, "playerdata set status Steve "));
        assertEquals(List.of("Steve"), server.tabComplete(admin, "hardcore end host remove "));
        // Online players are expected in join order: Admin, Steve, Alex.
        assertEquals(List.of("Admin", "Steve", "Alex"), server.tabComplete(admin, "hardcore end rtp "));
    }

    @Test
    void aPlayerWhoIsNotOpIsRefusedEveryCommandAndNothingChanges() {
        Player steve = server.join("Steve");
        server.join("Alex");
        // Steve joined without op, so each of the four commands below should be refused.
        server.dispatchCommand(steve, "itemblocker add diamond");
        server.dispatchCommand(steve, "playerdata set lives Alex 0");
        server.dispatchCommand(steve, "hardcore end host add Alex");
        server.dispatchCommand(steve, "hardcore end start");

        String refused = "[Steve] You do not have permission to use this command.";
        // Exactly four refusal lines, one for each command sent.
        assertEquals(4, server.getOutput().stream().filter(refused::equals).count());
        File config = new File(folder, "plugins/EasySMP/config.yml");
        // The blocked list in the saved file is still empty, so the refused add wrote nothing.
        assertEquals(List.of(), YamlConfiguration.loadConfiguration(config).getStringList("all.item-blocker"));
        // Alex keeps the default of 3 lives, so the refused "set lives 0" changed nothing.
        assertEquals(3, data("Alex").getInt("lives"));
        console("hardcore end host list");
        assertTrue(shown("[console] No active hosts!"));
    }
}
