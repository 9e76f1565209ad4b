/*
 * Paged menu listing the blocked materials, each with a click-to-remove lore line, plus the hopper
 * control at the same fixed position as the other item-blocker menus. Clicking a listed material
 * passes its enum name to removeItem. On success the player is told, the pages are rebuilt without
 * that material, and the player is granted the bypass.
 */
package me.elvidor.easySMP.menu.itemblocker.removeBlockedItem;

import java.util.ArrayList;
import java.util.List;

import me.elvidor.easySMP.apiutil.CC;
import me.elvidor.easySMP.apiutil.menu.PaginatedMenu;
import me.elvidor.easySMP.features.itemblocker.ItemBlockerManager;
import me.elvidor.easySMP.menu.itemblocker.removeBlockedItem.item.RemoveBlockedItem;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class RemoveBlockedItemsMenu extends PaginatedMenu implements Listener {
    private final JavaPlugin plugin;
    private final ItemBlockerManager itemBlocker;

    public RemoveBlockedItemsMenu(JavaPlugin plugin, ItemBlockerManager itemBlocker) {
        super(plugin);
        this.plugin = plugin;
        this.itemBlocker = itemBlocker;
    }

    @Override
    public String getMenuName() {
        return "ItemBlocker | Remove Item";
    }

    @Override
    public int getSlots() {
        return 4;
    }

    @Override
    public void createItems() {
        setMenuItem(5, 1, new RemoveBlockedItem(plugin,itemBlocker));
        for (Material blockedItem : itemBlocker.getBlockedItems()) {
            // Only materials the manager accepts are listed. A blocked entry that fails
            // isValidItem stays on the list but cannot be removed here.
            if (itemBlocker.isValidItem(blockedItem)) {
                ItemStack item = new ItemStack(blockedItem);
                ItemMeta meta = item.getItemMeta();
                if (meta != null) {
                    meta.setDisplayName(CC.sendBlue(blockedItem.name()));
                    List<String> lore = new ArrayList<>();
                    lore.add(CC.sendWhite("click to remove " + blockedItem.name() + " from the list"));
                    meta.setLore(lore);
                    item.setItemMeta(meta);
                }
                addItem(item);
            }
        }
    }

    @Override
    protected void onInventoryClickEvent(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        // A click on an empty slot gives a null current item and is ignored.
        if (event.getCurrentItem() == null) {
            return;
        }
        Material blockedItem = event.getCurrentItem().getType();
       // The same isValidItem test as createItems, so only materials that could have been listed
       // are passed on.
       if(itemBlocker.isValidItem(blockedItem)) {
           // removeItem takes the enum name, for example "TNT". The message, rebuild and bypass
           // only happen when it returns true.
           if(itemBlocker.removeItem(blockedItem.name())){
               player.sendMessage(CC.sendBlue("Removed &f" + blockedItem.name()) + CC.send("&#00CCDE from the list"));
               reloadItems();
               // Unlike the hopper controls, the bypass is granted here without checking hasBypass
               // first.
               itemBlocker.addBypassPlayer(player);
           }
       }
    }
}
