/*
 * Base for chest menus that own their inventory and send clicks to Item objects by slot. A
 * subclass supplies the title, the row count and the two fill hooks. open builds the inventory,
 * calls createItems and then setMenuItems, and shows the inventory to the player. setMenuItem
 * records each Item in a slot map, which onInventoryClick reads to dispatch a click. The inventory
 * field is null until open runs, so setMenuItem and reloadItems need open to run first.
 */
package me.elvidor.easySMP.apiutil.menu;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public abstract class Menu implements InventoryHolder, Listener {

    protected Inventory inventory;

    /**
     * Keyed by raw slot index; it is filled only through setMenuItem and emptied by reloadItems.
     */
    private final Map<Integer, Item> itemMap = new HashMap<>();

    /**
     * Registers the menu
     * @param plugin Current plugin
     */
    public void register(JavaPlugin plugin) {
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Used to handle the click event
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Inventory inventory = event.getInventory();
        String inventoryTitle = event.getView().getTitle();
        // Both the holder identity and the view title must match, so clicks in any other inventory
        // are left alone.
        if (inventory.getHolder() != this) {
            return;
        }
        if (!inventoryTitle.equals(getMenuName())) {
            return;
        }
        // The click is cancelled before the lookup, so every click in this view, even on an empty
        // slot, is blocked from moving items.
        event.setCancelled(true);
        int slot = event.getRawSlot();
        Item item = itemMap.get(slot);
        if (item != null) {
            Player clicker = (Player) event.getWhoClicked();
            ClickType clickType = event.getClick();
            item.onClickEvent(clicker, clickType);
        }
    }

    public abstract String getMenuName();

    public abstract int getSlots();

    public abstract void setMenuItems();

    public abstract void createItems();

    public void open(Player player) {
        this.inventory = Bukkit.createInventory(this, getSlots() * 9, getMenuName());
        this.createItems();
        this.setMenuItems();
        player.openInventory(this.inventory);
    }

    /**
     * Used to add an item to a slot
     * @param x The X value of the slot
     * @param y The Y value of the slot
     * @param item The item you want to add to the slot
     */

    public void setMenuItem(int x, int y, Item item) {
        // Coordinates are 1-based with nine columns per row: x=1,y=1 gives slot 0, and x=5,y=3
        // gives 2*9+4=22.
        int slot = ((y - 1) * 9) + (x - 1);
        ItemStack itemStack = item.createItem();
        inventory.setItem(slot, itemStack);
        itemMap.put(slot, item);
    }

    public void reloadItems() {
        this.inventory.clear();
        this.itemMap.clear();
        this.createItems();
        this.setMenuItems();
    }

    @Override
    @NotNull
    public Inventory getInventory() {
        return inventory;
    }
}
