/*
 * Hopper control for the blocked-items view. Left click opens the remove menu and right click
 * opens the add menu. The lore marks "Blocked items" in green. Together with AddBlockedItem, left
 * click steps forward through the lore order (Blocked items, Remove, Add) and right click steps
 * back. Each switch opens the target menu first and then grants the player the manager's bypass if
 * they lack it. The close handlers clear that bypass again.
 */
package me.elvidor.easySMP.menu.itemblocker.blockedItems.item;

import java.util.ArrayList;
import java.util.List;

import me.elvidor.easySMP.apiutil.CC;
import me.elvidor.easySMP.apiutil.menu.Item;
import me.elvidor.easySMP.features.itemblocker.ItemBlockerManager;
import me.elvidor.easySMP.menu.itemblocker.addBlockedItem.AddBlockedItemsMenu;
import me.elvidor.easySMP.menu.itemblocker.removeBlockedItem.RemoveBlockedItemsMenu;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class BlockedItemListItem extends Item {
    private final JavaPlugin plugin;
    private final ItemBlockerManager itemBlocker;

    /**
     * Leaves plugin null; the menus this control opens then receive a null plugin.
     */
    public BlockedItemListItem(ItemBlockerManager itemBlocker) {
        this.itemBlocker = itemBlocker;
        this.plugin = null;
    }

    public BlockedItemListItem(JavaPlugin plugin, ItemBlockerManager itemBlocker) {
        this.plugin = plugin;
        this.itemBlocker = itemBlocker;
    }

    @Override
    public ItemStack createItem() {
        ItemStack item = new ItemStack(Material.HOPPER);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(CC.sendBlue("Menus:"));
        List<String> lore = new ArrayList<>();
        lore.add(CC.sendWhite("This menu has multiple sections."));
        lore.add(CC.sendWhite("Left click to go to the next menu"));
        lore.add(CC.sendWhite("Right click to go to the previous menu"));
        lore.add("");
        lore.add(CC.send("&aBlocked items"));
        lore.add(CC.send("&cRemove blocked item"));
        lore.add(CC.send("&cAdd a item to the blocked items"));
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    @Override
    public void onClickEvent(Player clicker, ClickType clickType) {
        if (clickType.isLeftClick()) {
            // Opening comes before the bypass is granted, so a close event fired by the switch is
            // handled before the bypass is set.
            new RemoveBlockedItemsMenu(plugin, itemBlocker).open(clicker);
            // Guarded so a player already holding a bypass is not added again.
            if (!itemBlocker.hasBypass(clicker)) {
                itemBlocker.addBypassPlayer(clicker);
            }
        } else if (clickType.isRightClick()) {
            new AddBlockedItemsMenu(plugin,itemBlocker).open(clicker);
            if (!itemBlocker.hasBypass(clicker)) {
                itemBlocker.addBypassPlayer(clicker);
            }
        }
    }
}
