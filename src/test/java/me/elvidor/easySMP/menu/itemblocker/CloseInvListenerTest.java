/*
 * Checks that having an itemblocker menu open lets an admin pick up blocked items. It also checks
 * that this lasts when moving to another menu and that closing the inventory ends it.
 */
package me.elvidor.easySMP.menu.itemblocker;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.elvidor.easySMP.PluginTest;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class CloseInvListenerTest extends PluginTest {

    @Test
    void theMenusBypassLastsAcrossMenuSwitchesAndEndsOnClose() {
        console("itemblocker add diamond");
        Player admin = op("Admin");
        server.dispatchCommand(admin, "itemblocker");
        // False means the pickup of the blocked diamond was not cancelled.
        assertFalse(admin.pickup(new ItemStack(Material.DIAMOND)));
        admin.click(4, ClickType.LEFT);
        assertFalse(admin.pickup(new ItemStack(Material.DIAMOND)));

        admin.closeInventory();
        // After closing, the same pickup is cancelled.
        assertTrue(admin.pickup(new ItemStack(Material.DIAMOND)));
    }
}
