/* Stand-in of the Paper server API (see README): only what EasySMP calls. A real server supplies the real one. */
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
