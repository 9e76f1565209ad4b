/*
 * Drives the item-blocker menus through clicks. One test pages through the add menu, one follows
 * the hopper through all three sections, and one checks that a closed menu can be
 * garbage-collected.
 */
package me.elvidor.easySMP.apiutil.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import me.elvidor.easySMP.PluginTest;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.InventoryHolder;
import org.junit.jupiter.api.Test;

class PaginatedMenuTest extends PluginTest {
    private Player admin;

    /**
     * Reads the material in a slot of the top inventory; an empty slot would throw here.
     */
    private Material at(int slot) {
        return admin.getOpenInventory().getTopInventory().getItem(slot).getType();
    }

    /**
     * Clicks the hopper in slot 4 and returns the new menu title without its "ItemBlocker | "
     * prefix.
     */
    private String after(ClickType click) {
        admin.click(4, click);
        return admin.getOpenInventory().getTitle().substring("ItemBlocker | ".length());
    }

    @Test
    void theAddMenuShows45APageSlot8TurnsForwardAndSlot0Back() {
        // Every material that is an item and not air, in enum order, is the list the add menu is
        // expected to page through.
        List<Material> items = Arrays.stream(Material.values()).filter(m -> m.isItem() && !m.isAir()).toList();
        admin = op("Admin");
        server.dispatchCommand(admin, "itemblocker");
        // From the blocked list, a right click on the hopper opens the add menu.
        admin.click(4, ClickType.RIGHT);
        // The first page fills slots 9 to 53, 45 slots for items 0 to 44.
        assertEquals(items.get(0), at(9));
        assertEquals(items.get(44), at(53));

        // Going back from the first page leaves it in place.
        admin.click(0, ClickType.LEFT);
        assertEquals(items.get(0), at(9));
        // Slot 8 turns forward one page, so slot 9 now holds item 45.
        admin.click(8, ClickType.LEFT);
        assertEquals(items.get(45), at(9));
        assertEquals(Material.HOPPER, at(4));
        admin.click(8, ClickType.LEFT);
        admin.click(8, ClickType.LEFT);
        // Two more forward turns reach the third page, which starts at item 2 × 45 = 90.
        assertEquals(items.get(90), at(9));
        admin.click(0, ClickType.LEFT);
        // Two back turns from the third page return to the first.
        admin.click(0, ClickType.LEFT);
        assertEquals(items.get(0), at(9));
    }

    @Test
    void theHopperCyclesBlockedRemoveAddOnLeftClickAndBackOnRightClick() {
        admin = op("Admin");
        server.dispatchCommand(admin, "itemblocker");
        // A left click follows the cycle forward: Remove, then Add, then back to Blocked.
        assertEquals("Remove Item", after(ClickType.LEFT));
        assertEquals("Add Item", after(ClickType.LEFT));
        assertEquals("Blocked Items", after(ClickType.LEFT));
        // A right click runs the same cycle backwards.
        assertEquals("Add Item", after(ClickType.RIGHT));
        assertEquals("Remove Item", after(ClickType.RIGHT));
        assertEquals("Blocked Items", after(ClickType.RIGHT));
    }

    @Test
    void aClosedMenuStopsListeningAndIsLetGo() throws InterruptedException {
        admin = op("Admin");
        server.dispatchCommand(admin, "itemblocker");
        // A weak reference to the menu's holder does not keep it alive itself.
        WeakReference<InventoryHolder> menu = new WeakReference<>(admin.getOpenInventory().getTopInventory().getHolder());
        admin.closeInventory();
        // Asks for garbage collection up to 20 times, 10 ms apart, stopping early once the menu is
        // gone.
        for (int i = 0; i < 20 && menu.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        // Passes only if nothing, such as an event listener, still holds the closed menu.
        assertNull(menu.get());
    }
}
