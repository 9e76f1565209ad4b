/*
 * Provides the green-wool Start Event button of the exempt menu. A click first requires at least
 * five online players who are neither exempt nor host. If that holds, the clicker is made host,
 * and the end event and host timer are started through EndManager. A clicker who already holds the
 * host role loses it instead and nothing starts, so they must click again.
 */
package me.elvidor.easySMP.menu.ExemptMenu.item;

import java.util.ArrayList;
import java.util.List;

import me.elvidor.easySMP.apiutil.CC;
import me.elvidor.easySMP.apiutil.menu.Item;
import me.elvidor.easySMP.hardcore.EndEvent.EndManager;
import me.elvidor.easySMP.utils.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ConfirmItem extends Item {

    private final EndManager endManager;
    private final PlayerData playerData;

    public ConfirmItem(EndManager endManager, PlayerData playerData) {
        this.endManager = endManager;
        this.playerData = playerData;
    }

    @Override
    public ItemStack createItem() {
        ItemStack startEventItem = new ItemStack(Material.GREEN_WOOL);
        ItemMeta startMeta = startEventItem.getItemMeta();
        startMeta.setDisplayName(CC.send("&aStart Event"));

        List<String> lore = new ArrayList<>();
        lore.add(CC.send("&cNOTE: Make sure you have selected players that will not participate in the event!"));
        lore.add(CC.send("&cYou will be the host that means that you are also a exempt!"));
        startMeta.setLore(lore);

        startEventItem.setItemMeta(startMeta);
        return startEventItem;
    }

    @Override
    public void onClickEvent(Player clicker, ClickType clickType) {
        // The count is taken before the clicker becomes host, so a clicker who is not exempt
        // counts as one of the five.
        if (getNonExemptNonHostPlayerCount() < 5) {
            clicker.sendMessage(CC.send("&cFailed to start the event:"));
            clicker.sendMessage(CC.send("&cYou must have 5 players that aren't a exempt or host"));
            clicker.closeInventory();
            return;
        }
        // The host role is assigned before the event starts, so the host is never an alive player.
        if (endManager.isHost(clicker)) {
            clicker.sendMessage(CC.send("&cYou already had the Host role. Please contact an administrator"));
            // Clearing the role here lets the next click pass this check and assign the host
            // afresh.
            endManager.removeHost(clicker);
            return;
        } else {
            endManager.addHost(clicker);
            clicker.sendMessage(CC.sendBlue("You are the host. You will get logs during the event"));
        }
        // The host is added before startEvent, so the event already sees the clicker as host when
        // it begins.
        endManager.startEvent();
        endManager.startHostTimer();
        clicker.closeInventory();
    }

    /**
     * Counts online players only; anyone offline never contributes to the minimum of five.
     */
    private int getNonExemptNonHostPlayerCount() {
        int count = 0;
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (!playerData.isEndExempt(player) && !endManager.isHost(player)) {
                count++;
            }
        }
        return count;
    }
}
