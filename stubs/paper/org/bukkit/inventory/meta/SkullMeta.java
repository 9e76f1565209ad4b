/* Stand-in of the Paper server API (see README): only what EasySMP calls. A real server supplies the real one. */
package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;

/** Heads are not drawn by the stand-in, so the owner is not kept. */
public class SkullMeta extends ItemMeta {
    public boolean setOwningPlayer(OfflinePlayer owner) {
        return true;
    }
}
