package me.elvidor.easySMP.apiutil.menu;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

/**
 * One clickable menu entry. createItem gives the icon shown in the slot, and onClickEvent runs
 * when that slot is clicked.
 */
public abstract class Item {

    /**
     * Used to create an item
     * @return An item to be used in a menu
     */
    public abstract ItemStack createItem();

    /**
     * Manages the click event
     * @param player Clicker
     * @param clickType Click Type
     */
    public abstract void onClickEvent(Player player, ClickType clickType);
}
