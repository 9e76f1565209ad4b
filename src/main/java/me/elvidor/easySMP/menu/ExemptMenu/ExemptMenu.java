/*
 * Builds a paginated menu in which a player picks who sits out the end event. createItems adds one
 * head for each online player who is neither host nor already exempt, plus a ConfirmItem. Clicking
 * a head marks that player exempt in PlayerData and calls reloadItems. Because createItems skips
 * exempt players, a marked player is not listed again once the items are rebuilt.
 */
package me.elvidor.easySMP.menu.ExemptMenu;

import me.elvidor.easySMP.apiutil.CC;
import me.elvidor.easySMP.apiutil.menu.PaginatedMenu;
import me.elvidor.easySMP.hardcore.EndEvent.EndManager;
import me.elvidor.easySMP.menu.ExemptMenu.item.ConfirmItem;
import me.elvidor.easySMP.utils.PlayerData;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class ExemptMenu extends PaginatedMenu {

    private final EndManager endManager;
    private final PlayerData playerData;

    public ExemptMenu(JavaPlugin plugin, EndManager endManager, PlayerData playerData) {
        super(plugin);
        this.endManager = endManager;
        this.playerData = playerData;
    }

    @Override
    public String getMenuName() {
        return "Setting Exempt";
    }

    @Override
    public int getSlots() {
        return 4;
    }

    @Override
    public void createItems() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (!endManager.isHost(player) && !playerData.isEndExempt(player)) {
                ItemStack playerItem = new ItemStack(Material.PLAYER_HEAD);
                SkullMeta meta = (SkullMeta) playerItem.getItemMeta();
                meta.setOwningPlayer(player);
                meta.setDisplayName(CC.sendBlue(player.getName()));
                playerItem.setItemMeta(meta);
                addItem(playerItem);
            }
        }

        // The confirm button is placed at a fixed position, apart from the paged heads added
        // through addItem.
        setMenuItem(5, 1, new ConfirmItem(endManager, playerData));
    }

    @Override
    protected void onInventoryClickEvent(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        ItemStack clickedItem = event.getCurrentItem();

        // Only head clicks are handled here; other items, such as the confirm wool, pass through
        // this handler untouched.
        if (clickedItem != null && clickedItem.getType() == Material.PLAYER_HEAD) {
            // The name is recovered by stripping the color codes CC.sendBlue added in createItems,
            // so the head's display name must stay the bare player name plus color.
            String playerName = ChatColor.stripColor(clickedItem.getItemMeta().getDisplayName());
            OfflinePlayer target = Bukkit.getOfflinePlayer(playerName);
            playerData.setEndExempt(target, true);
            player.sendMessage(CC.sendBlue("Set &f" + playerName + " &#00CCDEas exempt."));
            reloadItems();
        }
    }
}
