/*
 * Blocks diamond, then checks that the listener refuses a diamond pickup and lets a stone pickup
 * through. It also checks that diamonds are removed from Steve's inventory when he opens it,
 * clicks in it and closes it. Each step puts a diamond back first, so the next sweep has something
 * to remove.
 */
package me.elvidor.easySMP.features.itemblocker;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.elvidor.easySMP.PluginTest;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ItemBlockerListenerTest extends PluginTest {

    @Test
    void aBlockedItemIsNotPickedUpAndIsSweptOnOpenClickAndClose() {
        console("itemblocker add diamond");
        Player steve = server.join("Steve");
        Inventory inventory = steve.getInventory();
        // True means the pickup was cancelled; the stone pickup below gives false because stone is
        // not blocked.
        assertTrue(steve.pickup(new ItemStack(Material.DIAMOND)));
        assertTrue(shown("[Steve] You cannot pick up this item."));
        assertFalse(steve.pickup(new ItemStack(Material.STONE)));

        inventory.addItem(new ItemStack(Material.DIAMOND));
        steve.openInventory(inventory);
        // Opening the inventory alone is enough to remove the diamond.
        assertNull(inventory.getItem(1));

        inventory.addItem(new ItemStack(Material.DIAMOND));
        // A click triggers the same sweep.
        steve.click(1, ClickType.LEFT);
        assertNull(inventory.getItem(1));

        inventory.addItem(new ItemStack(Material.DIAMOND));
        steve.closeInventory();
        assertNull(inventory.getItem(1));
        // Closing sweeps as well, and the removal is reported to Steve.
        assertTrue(shown("[Steve] This item is blocked and has been removed from your inventory."));
    }
}
