/*
 * Clears a player's item-blocker bypass on each inventory close event this listener receives, so a
 * bypass granted while moving between item-blocker menus ends once the player closes an inventory.
 */
package me.elvidor.easySMP.menu.itemblocker;

import me.elvidor.easySMP.features.itemblocker.ItemBlockerManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;

public class CloseInvListener implements Listener {

    private final ItemBlockerManager itemBlocker;

    public CloseInvListener(ItemBlockerManager itemBlocker) {
        this.itemBlocker = itemBlocker;
    }

    @EventHandler
    private void onInventoryClose(InventoryCloseEvent event) {
        Player player = (Player) event.getPlayer();
        // Checked first so that removeBypassPlayer is only called for players who currently hold a
        // bypass.
        if(itemBlocker.hasBypass(player)) {
            itemBlocker.removeBypassPlayer(player);
        }

    }
}
