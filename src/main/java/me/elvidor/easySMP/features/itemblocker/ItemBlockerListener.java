/*
 * Enforces the blocked-item list on players. Pickups of blocked types are cancelled, and a click
 * on a blocked stack or the opening or closing of any inventory removes blocked stacks from the
 * player's own inventory. Every handler first asks the manager whether the player is on the bypass
 * set and does nothing if so; the command adds players to that set before showing the
 * blocked-items menu. The blocked set is read once at construction but is the manager's live set,
 * so later additions, removals and reloads take effect without re-registering.
 */
package me.elvidor.easySMP.features.itemblocker;

import java.util.Set;

import me.elvidor.easySMP.apiutil.CC;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;

public class ItemBlockerListener implements Listener {

    /**
     * Same Set instance the manager keeps, not a snapshot.
     */
    private final Set<Material> blockedItems;
    private final ItemBlockerManager itemBlocker;

    /**
     * The blocked set comes from the first manager argument, while bypass checks go to the second.
     */
    public ItemBlockerListener(ItemBlockerManager blockedItemsManager, ItemBlockerManager itemBlocker) {
        this.blockedItems = blockedItemsManager.getBlockedItems();
        this.itemBlocker = itemBlocker;
    }

    @EventHandler
    public void onItemPickup(PlayerPickupItemEvent event) {
        ItemStack item = event.getItem().getItemStack();
        if (itemBlocker.hasBypass(event.getPlayer())){
            return;
        }
        // Only the material type is compared; amount, name and meta play no part.
        if (blockedItems.contains(item.getType())) {
            event.setCancelled(true);
            event.getPlayer().sendMessage(CC.send("&cYou cannot pick up this item."));
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        ItemStack item = event.getCurrentItem();

        // The clicker is cast to Player before any other check.
        if (itemBlocker.hasBypass((Player) event.getWhoClicked())){
            return;
        }

        // getCurrentItem is null for an empty slot. The clicked stack is cleared wherever it lies,
        // the clicker's own inventory is swept too, and the click is cancelled.
        if (item != null && blockedItems.contains(item.getType())) {
            event.setCancelled(true);
            event.setCurrentItem(null);
            // Inventory.remove(ItemStack) clears every slot holding a stack equal to this one,
            // amount included.
            event.getWhoClicked().getInventory().remove(item);
            event.getWhoClicked().sendMessage(CC.sendBlue("&cThis item is blocked and has been removed from your inventory."));
        }
    }

    @EventHandler
    private void onInvOpen(InventoryOpenEvent event) {
        Player player = (Player) event.getPlayer();

        if (itemBlocker.hasBypass(player)){
            return;
        }

        // Walks every slot by index; remove(item) can also clear later equal slots, which then
        // read null and are skipped, so one message is sent per remove call.
        for (int i = 0; i < player.getInventory().getSize(); i++) {
            ItemStack item = player.getInventory().getItem(i);
            if (item != null && blockedItems.contains(item.getType())) {
                player.getInventory().remove(item);
                player.sendMessage(CC.sendBlue("&cThis item is blocked and has been removed from your inventory."));
            }
        }
    }

    @EventHandler
    private void onInvClose(InventoryCloseEvent event) {
        Player player = (Player) event.getPlayer();

        if (itemBlocker.hasBypass(player)){
            return;
        }

        // Same sweep on close, so blocked stacks gained while the inventory was open are taken out
        // afterwards.
        for (int i = 0; i < player.getInventory().getSize(); i++) {
            ItemStack item = player.getInventory().getItem(i);
            if (item != null && blockedItems.contains(item.getType())) {
                player.getInventory().remove(item);
                player.sendMessage(CC.sendBlue("&cThis item is blocked and has been removed from your inventory."));
            }
        }
    }


}
