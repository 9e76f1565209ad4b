/*
 * Paged menu of every material the item blocker would accept but has not yet blocked, each
 * labelled with its name and a click-to-add lore line. createItems builds the pages from
 * Material.values() and puts a hopper control at a fixed position that links to the other
 * item-blocker menus. Clicking a listed material adds it to the block list. The pages are then
 * rebuilt so the material drops out of this menu.
 */
package me.elvidor.easySMP.menu.itemblocker.addBlockedItem;

import java.util.ArrayList;
import java.util.List;

import me.elvidor.easySMP.apiutil.CC;
import me.elvidor.easySMP.apiutil.menu.PaginatedMenu;
import me.elvidor.easySMP.features.itemblocker.ItemBlockerManager;
import me.elvidor.easySMP.menu.itemblocker.addBlockedItem.item.AddBlockedItem;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class AddBlockedItemsMenu extends PaginatedMenu implements Listener {
    private final ItemBlockerManager itemBlocker;
    private final JavaPlugin plugin;

    public AddBlockedItemsMenu(JavaPlugin plugin, ItemBlockerManager itemBlocker) {
        super(plugin);
        this.itemBlocker = itemBlocker;
        this.plugin = plugin;
    }

    @Override
    public String getMenuName() {
        return "ItemBlocker | Add Item";
    }

    @Override
    public int getSlots() {
        return 6;
    }

    @Override
    public void createItems() {
        // The hopper control is placed before the material loop. The same position is used by the
        // blocked-items and remove menus.
        setMenuItem(5, 1, new AddBlockedItem(plugin,itemBlocker));
        for (Material material : Material.values()) {
            // Skips materials the manager rejects, materials already on the block list, and air. A
            // material blocked from here no longer passes the second test after reloadItems.
            if (itemBlocker.isValidItem(material)&&!itemBlocker.getBlockedItems().contains(material)&&!material.isAir()) {
                ItemStack item = new ItemStack(material);
                ItemMeta meta = item.getItemMeta();
                // getItemMeta may return null. Such an item is still added to the page, just
                // without its name or lore.
                if (meta != null) {
                    meta.setDisplayName(CC.sendBlue(material.name()));
                    List<String> lore = new ArrayList<>();
                    lore.add(CC.sendWhite("Click to add " + material.name() + " to the itemblocker"));
                    meta.setLore(lore);
                    item.setItemMeta(meta);
                }
                addItem(item);
            }
        }
    }

    @Override
    protected void onInventoryClickEvent(InventoryClickEvent event) {
        // A click on an empty slot gives a null current item and is ignored.
        if (event.getCurrentItem() == null) {
            return;
        }
        Player player = (Player) event.getWhoClicked();

        Material material = event.getCurrentItem().getType();
        // The material is passed to addItem by its enum name, for example "DIAMOND_SWORD". The
        // message and the page rebuild only happen when addItem returns true.
        if (itemBlocker.addItem(String.valueOf(material))) {
            player.sendMessage(CC.sendBlue("Added &f" + material + CC.send("&#00CCDE to the list")));
            reloadItems();
        }
    }
}
