/*
 * Builds the hopper item that sits in the remove-blocked-item menu and handles clicks on it. A
 * left click opens the add menu and a right click opens the blocked list. Each target menu is
 * created fresh from the same plugin and ItemBlockerManager this item holds. After opening, the
 * clicker gets the manager's bypass if they lack it.
 */
package me.elvidor.easySMP.menu.itemblocker.removeBlockedItem.item;

import java.util.ArrayList;
import java.util.List;

import me.elvidor.easySMP.apiutil.CC;
import me.elvidor.easySMP.apiutil.menu.Item;
import me.elvidor.easySMP.features.itemblocker.ItemBlockerManager;
import me.elvidor.easySMP.menu.itemblocker.addBlockedItem.AddBlockedItemsMenu;
import me.elvidor.easySMP.menu.itemblocker.blockedItems.BlockedItemsMenu;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Hopper navigation item for the remove menu. Left click opens the add menu and right click opens
 * the blocked list.
 */
public class RemoveBlockedItem extends Item {
    /**
     * Passed on to each menu this item opens; the item reads nothing from it itself.
     */
    private final JavaPlugin plugin;
    /**
     * Shared with the opened menus, and used here to check and grant the bypass.
     */
    private final ItemBlockerManager itemBlocker;

    public RemoveBlockedItem(JavaPlugin plugin, ItemBlockerManager itemBlocker) {
        this.plugin = plugin;
        this.itemBlocker = itemBlocker;
    }

    @Override
    public ItemStack createItem() {
        // The hopper is the section switcher, and the menu tests click it in slot 4.
        ItemStack item = new ItemStack(Material.HOPPER);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(CC.sendBlue("Menus:"));
        List<String> lore = new ArrayList<>();
        lore.add(CC.sendWhite("This menu has multiple sections."));
        lore.add(CC.sendWhite("Left click to go to the next menu"));
        lore.add(CC.sendWhite("Right click to go to the previous menu"));
        lore.add("");
        // The three section lines list the menus in cycle order. The current one, Remove, is green
        // (&a) and the other two are red (&c).
        lore.add(CC.send("&cBlocked items"));
        lore.add(CC.send("&aRemove blocked item"));
        lore.add(CC.send("&cAdd a item to the blocked items"));
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    @Override
    public void onClickEvent(Player clicker, ClickType clickType) {
        // isLeftClick also covers shift-left clicks. Click types that are neither left nor right
        // fall through both branches and do nothing.
        if (clickType.isLeftClick()) {
            // The bypass is added after open(), because the close event fired when switching
            // inventories would remove one added before.
            new AddBlockedItemsMenu(plugin, itemBlocker).open(clicker);
            // The check means addBypassPlayer is only called for a player who does not have the
            // bypass yet.
            if (!itemBlocker.hasBypass(clicker)) {
                itemBlocker.addBypassPlayer(clicker);
            }
        } else if (clickType.isRightClick()) {
            // Right click goes back to the blocked list, the step before Remove in the Blocked,
            // Remove, Add cycle.
            new BlockedItemsMenu(plugin, itemBlocker).open(clicker);
            // Placed after open() for the same reason as the left-click branch.
            if (!itemBlocker.hasBypass(clicker)) {
                itemBlocker.addBypassPlayer(clicker);
            }
        }
    }
}
