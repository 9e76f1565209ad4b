/*
 * Hopper control shown in the add-item menu that moves the player between item-blocker menus. Left
 * click opens the blocked-items list and right click opens the remove menu. The lore names the
 * three sections and marks the current one (add) in green (&a), the others in red (&c). After
 * opening the next menu, the control grants the player the manager's bypass. The close handlers
 * later clear that bypass.
 */
package me.elvidor.easySMP.menu.itemblocker.addBlockedItem.item;

import java.util.ArrayList;
import java.util.List;

import me.elvidor.easySMP.apiutil.CC;
import me.elvidor.easySMP.apiutil.menu.Item;
import me.elvidor.easySMP.features.itemblocker.ItemBlockerManager;
import me.elvidor.easySMP.menu.itemblocker.blockedItems.BlockedItemsMenu;
import me.elvidor.easySMP.menu.itemblocker.removeBlockedItem.RemoveBlockedItemsMenu;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class AddBlockedItem extends Item {

    private final JavaPlugin plugin;
    private final ItemBlockerManager itemBlocker;
    /**
     * Leaves plugin null, so any menu this control opens is also built with a null plugin.
     */
    public AddBlockedItem(ItemBlockerManager itemBlocker) {
        this.itemBlocker = itemBlocker;
        this.plugin = null;
    }
    public AddBlockedItem(JavaPlugin plugin, ItemBlockerManager itemBlocker) {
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
        lore.add(CC.send("&cBlocked items"));
        lore.add(CC.send("&cRemove blocked item"));
        lore.add(CC.send("&aAdd a item to the blocked items"));
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    @Override
    public void onClickEvent(Player clicker, ClickType clickType) {
        if (clickType.isLeftClick()) {
            // The bypass is added after open(), so any close event raised while the new menu opens
            // is handled before the bypass exists.
            new BlockedItemsMenu(plugin, itemBlocker).open(clicker);
            // Guarded so addBypassPlayer is only called for players not already bypassing.
            if (!itemBlocker.hasBypass(clicker)) {
                itemBlocker.addBypassPlayer(clicker);
            }
        } else if (clickType.isRightClick()) {
            new RemoveBlockedItemsMenu(plugin,itemBlocker).open(clicker);
            if (!itemBlocker.hasBypass(clicker)) {
                itemBlocker.addBypassPlayer(clicker);
            }
        }
    }
}
