/*
 * Checks the itemblocker command and its menus against the saved plugin config. Each test changes
 * the blocked list, either by console command or by menu clicks. It then reads config.yml from
 * disk to see which list was stored. The restart test also proves the stored list is loaded again,
 * because a diamond pickup is still refused after the server comes back.
 */
package me.elvidor.easySMP.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import me.elvidor.easySMP.PluginTest;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ItemBlockerCommandTest extends PluginTest {

    /**
     * Reads the list straight from the file under the test folder rather than from the live plugin
     * config, so a passing check means the change reached disk.
     */
    private List<String> blocked() {
        File config = new File(folder, "plugins/EasySMP/config.yml");
        return YamlConfiguration.loadConfiguration(config).getStringList("all.item-blocker");
    }

    @Test
    void addAndRemoveAreSavedToTheConfigAndKeptAfterARestart() throws Exception {
        console("itemblocker add diamond");
        assertTrue(shown("[console] Added diamond to the list"));
        // The name typed in lower case is stored as the upper-case material name.
        assertEquals(List.of("DIAMOND"), blocked());

        server.stop();
        // The server field from the shared base test is replaced by a fresh server over the same
        // folder, so the plugin must load the list from the file it wrote.
        server = new org.bukkit.Server(folder);
        server.start();
        // pickup gives true when the pickup is cancelled, as the listener test shows against a
        // stone pickup; here it proves diamond is still blocked after the restart.
        assertTrue(server.join("Steve").pickup(new ItemStack(Material.DIAMOND)));

        console("itemblocker remove diamond");
        assertTrue(shown("[console] Removed diamond from the list"));
        assertEquals(List.of(), blocked());
    }

    @Test
    void addAndRemoveRefuseUnknownNonItemListedAndUnlistedMaterials() {
        console("itemblocker add diamond");
        // The repeated add hits the duplicate check, and water is a known material but not an
        // item, so it gets a different error from an unknown name.
        console("itemblocker add diamond");
        assertTrue(shown("[console] Error: diamond is already on the blocked items list."));
        console("itemblocker add nothing");
        assertTrue(shown("[console] Error: nothing is not a valid material name."));
        console("itemblocker add water");
        assertTrue(shown("[console] Error: water is not a valid item that can be used in an ItemStack."));
        console("itemblocker remove nothing");
        assertTrue(shown("[console] Error: nothing is not a valid material name."));
        console("itemblocker remove stone");
        assertTrue(shown("[console] Error: stone is not on the blocked items list."));
        // None of the refused calls changed the file: only the first diamond add remains.
        assertEquals(List.of("DIAMOND"), blocked());
    }

    @Test
    void theMenusBlockAMaterialInAddAndUnblockItInRemove() {
        Player admin = op("Admin");
        server.dispatchCommand(admin, "itemblocker");
        assertEquals("ItemBlocker | Blocked Items", admin.getOpenInventory().getTitle());
        // The two clicks on slot 4 move from the blocked-items menu to the add menu.
        admin.click(4, ClickType.LEFT);
        admin.click(4, ClickType.LEFT);
        assertEquals("ItemBlocker | Add Item", admin.getOpenInventory().getTitle());

        // Slot 9 of the add menu holds stone, so this click blocks STONE and reports it under the
        // admin's name.
        admin.click(9, ClickType.LEFT);
        assertTrue(shown("[Admin] Added STONE to the list"));
        assertEquals(List.of("STONE"), blocked());

        admin.closeInventory();
        admin.getInventory().addItem(new ItemStack(Material.STONE));
        server.dispatchCommand(admin, "itemblocker list");
        // Opening the list menu leaves the admin's own stone in slot 0, unlike opening a plain
        // inventory in the listener test, while the menu shows the blocked stone in slot 9.
        assertEquals(Material.STONE, admin.getOpenInventory().getTopInventory().getItem(9).getType());
        assertEquals(Material.STONE, admin.getInventory().getItem(0).getType());
        admin.click(4, ClickType.LEFT);
        assertEquals("ItemBlocker | Remove Item", admin.getOpenInventory().getTitle());
        // Slot 9 of the remove menu is the same stone, so clicking it empties the list again.
        admin.click(9, ClickType.LEFT);
        assertTrue(shown("[Admin] Removed STONE from the list"));
        assertEquals(List.of(), blocked());
    }
}
