/*
 * Read-only paged view of the materials currently on the block list, each labelled with its name,
 * plus the hopper control for moving to the other item-blocker menus. Clicks on listed materials
 * do nothing. The menu also has its own close handler that clears the player's bypass, the same
 * step CloseInvListener performs.
 */
package me.elvidor.easySMP.menu.itemblocker.blockedItems;

import me.elvidor.easySMP.apiutil.CC;
import me.elvidor.easySMP.apiutil.menu.PaginatedMenu;
import me.elvidor.easySMP.features.itemblocker.ItemBlockerManager;
import me.elvidor.easySMP.menu.itemblocker.blockedItems.item.BlockedItemListItem;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class BlockedItemsMenu extends PaginatedMenu implements Listener {
    private final ItemBlockerManager itemBlocker;
    private final JavaPlugin plugin;

    public BlockedItemsMenu(JavaPlugin plugin, ItemBlockerManager itemBlocker) {
        super(plugin);
        this.itemBlocker = itemBlocker;
        this.plugin = plugin;
    }

    @Override
    public String getMenuName() {
        return "ItemBlocker | Blocked Items";
    }

    @Override
    public int getSlots() {
        // Returns 4 where the add menu returns 6. The base menu decides what this number sizes.
        return 4;
    }

    @Override
    public void createItems() {
        setMenuItem(5, 1, new BlockedItemListItem(plugin,itemBlocker));
        for (Material blockedItem : itemBlocker.getBlockedItems()) {
            // Blocked entries the manager no longer accepts are left out of the view rather than
            // shown.
            if (itemBlocker.isValidItem(blockedItem)) {
                ItemStack item = new ItemStack(blockedItem);
                ItemMeta meta = item.getItemMeta();
                if (meta != null) {
                    meta.setDisplayName(CC.sendBlue(blockedItem.name()));
                    item.setItemMeta(meta);
                }
                addItem(item);
            }
        }
    }

    /**
     * Empty on purpose, so clicking a listed material neither adds nor removes anything.
     */
    @Override
    protected void onInventoryClickEvent(InventoryClickEvent event) {

    }
    /**
     * The event's inventory is not checked. Once this object is registered, it clears the bypass
     * on any inventory close, not only closes of this menu.
     */
    @EventHandler
    private void onClose(InventoryCloseEvent event) {
        Player player = (Player) event.getPlayer();
        if (itemBlocker.hasBypass(player)) {
            itemBlocker.removeBypassPlayer(player);
        }

    }
}
