/*
 * Spreads a list of ItemStacks across pages, keeping the top row for navigation and fixed items.
 * Slot 0 goes back a page and slot 8 goes forward. Fixed Items set through setMenuItem are stored
 * on their own and take priority over both navigation and page content, in drawing and in clicks.
 * setMenuItems redraws the whole inventory from the page index, the item list and the fixed map,
 * and nextPage and previousPage change the page and then redraw. Clicks on other slots go to
 * onInventoryClickEvent, and the menu registers itself as a listener when built.
 */
package me.elvidor.easySMP.apiutil.menu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.elvidor.easySMP.apiutil.CC;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class PaginatedMenu extends Menu implements Listener {

    private final List<ItemStack> items = new ArrayList<>();

    private final JavaPlugin plugin;
    /**
     * Zero-based; the lore on the navigation items shows this raw value.
     */
    private int page = 0;
    private final Map<Integer, Item> fixedItems = new HashMap<>();

    public PaginatedMenu(JavaPlugin plugin) {
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    /**
     * @return current page number
     */
    public int getCurrentPage() {
        return page;
    }

    @Override
    public void setMenuItems() {
        inventory.clear();

        inventory.setItem(0, createPreviousPageItem());
        inventory.setItem(8, createNextPageItem());

        // Fixed items are drawn after the navigation items, so a fixed item at slot 0 or 8
        // replaces the arrow there.
        for (Map.Entry<Integer, Item> entry : fixedItems.entrySet()) {
            int slot = entry.getKey();
            Item item = entry.getValue();
            inventory.setItem(slot, item.createItem());
        }

        // With 6 rows, getItemsPerPage is 45, so page 1 covers list indices 45 to 89, capped by
        // the list size.
        int start = page * getItemsPerPage();
        int end = Math.min(start + getItemsPerPage(), items.size());

        for (int i = start; i < end; i++) {
            // Offsets are laid out from row 1, which skips the navigation row: index 47 on page 1
            // has offset 2, so row 1, column 2, slot 11.
            int row = (i - start) / 9 + 1;
            int col = (i - start) % 9;
            int slot = row * 9 + col;

            // The page item that would land on a fixed slot is not drawn at all, so it does not
            // show on this page.
            if (!fixedItems.containsKey(slot)) {
                inventory.setItem(slot, items.get(i));
            }
        }
    }

    @Override
    public void setMenuItem(int x, int y, Item item) {
        // Unlike the base version, this works before open: the item is remembered and drawn by the
        // next setMenuItems, and its clicks go through fixedItems.
        int slot = ((y - 1) * 9) + (x - 1);
        fixedItems.put(slot, item);
        if (inventory != null) {
            inventory.setItem(slot, item.createItem());
        }
    }

    public void nextPage() {
        // A next page exists only if it would start before the end of the list: with 45 per page,
        // 45 items leave page 0 as the last page, while 46 items do not.
        if ((page + 1) * getItemsPerPage() < items.size()) {
            page++;
            setMenuItems();
        }
    }

    public void previousPage() {
        if (page > 0) {
            page--;
            setMenuItems();
        }
    }

    /**
     * @return how many items are placed per page
     */
    public int getItemsPerPage() {
        // getSlots counts rows and the first row of nine is reserved, so 3 rows give 18 items per
        // page.
        int totalSlots = getSlots() * 9;
        return totalSlots - 9;
    }

    @Override
    public abstract void createItems();

    public ItemStack createPreviousPageItem() {
        ItemStack item = new ItemStack(Material.RED_CARPET);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(CC.sendBlue("Previous page"));
        List<String> lore = new ArrayList<>();
        lore.add(CC.sendWhite("Click to go to the previous page"));
        lore.add(CC.sendWhite("Current page: " + getCurrentPage()));
        // From page 1 up, the stack size shows the page number; on page 0 the stack keeps its
        // default size of one.
        if (getCurrentPage() >= 1) {
            item.setAmount(getCurrentPage());
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    public ItemStack createNextPageItem() {
        ItemStack item = new ItemStack(Material.LIME_CARPET);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(CC.sendBlue("Next page"));
        List<String> lore = new ArrayList<>();
        lore.add(CC.sendWhite("Click to go to the next page"));
        lore.add(CC.sendWhite("Current page: " + getCurrentPage()));
        if (getCurrentPage() >= 1) {
            item.setAmount(getCurrentPage());
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    public void addItem(ItemStack item) {
        items.add(item);
    }

    /**
     * Empties every slot, navigation included, but leaves the page index and fixed items as they
     * were; it needs an opened inventory.
     */
    public void clearItems() {
        items.clear();
        for (int i = 0; i < inventory.getSize(); i++) {
            inventory.setItem(i, null);
        }
    }

    @Override
    public void reloadItems() {
        // The fixed items and the page are reset too, so createItems must add the fixed items
        // again through setMenuItem before setMenuItems redraws.
        inventory.clear();
        items.clear();
        fixedItems.clear();
        page = 0;
        createItems();
        setMenuItems();
    }

    @EventHandler
    @Override
    public void onInventoryClick(InventoryClickEvent event) {
        Inventory inventory = event.getInventory();
        String inventoryTitle = event.getView().getTitle();
        if (inventory.getHolder() != this) {
            return;
        }
        if (!inventoryTitle.equals(getMenuName())) {
            return;
        }
        event.setCancelled(true);
        Player player = (Player) event.getWhoClicked();
        int slot = event.getRawSlot();

        // Fixed items are checked before the navigation slots, so a fixed item at slot 0 or 8
        // takes the click instead of paging.
        Item fixedItem = fixedItems.get(slot);
        if (fixedItem != null) {
            fixedItem.onClickEvent(player, event.getClick());
            return;
        }

        if (slot == 0) {
            if (page > 0) {
                previousPage();
            } else {
                // A bass note tells the player there is no page to move to.
                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1.0f, 1.0f);
            }
        } else if (slot == 8) {
            if ((page + 1) * getItemsPerPage() < items.size()) {
                nextPage();
            } else {
                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1.0f, 1.0f);
            }
        } else {
            onInventoryClickEvent(event);
        }
    }

    protected abstract void onInventoryClickEvent(InventoryClickEvent event);

    /**
     * Each open builds a new menu, so a menu stops listening once its own inventory closes.
     */
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (event.getInventory().getHolder() == this) {
            HandlerList.unregisterAll(this);
        }
    }
}
