/*
 * Handles the /itemblocker command, which needs the easysmp.itemblocker.command permission. Run
 * bare or with "list", it opens the blocked-items menu for a player, while "add" and "remove" edit
 * the blocked set held by the shared ItemBlockerManager. Item names are uppercased and resolved to
 * a Material here so the sender gets a specific error message. They are then passed on as typed to
 * the manager, which resolves them again and writes the set to config.yml. Opening the menu always
 * puts the player on the manager's bypass set first, so the listener leaves them alone while the
 * menu is in use.
 */
package me.elvidor.easySMP.commands;

import me.elvidor.easySMP.apiutil.CC;
import me.elvidor.easySMP.features.itemblocker.ItemBlockerManager;
import me.elvidor.easySMP.menu.itemblocker.blockedItems.BlockedItemsMenu;
import me.elvidor.easySMP.shaded.acf.BaseCommand;
import me.elvidor.easySMP.shaded.acf.annotation.CommandAlias;
import me.elvidor.easySMP.shaded.acf.annotation.CommandCompletion;
import me.elvidor.easySMP.shaded.acf.annotation.CommandPermission;
import me.elvidor.easySMP.shaded.acf.annotation.Default;
import me.elvidor.easySMP.shaded.acf.annotation.Single;
import me.elvidor.easySMP.shaded.acf.annotation.Subcommand;
import me.elvidor.easySMP.shaded.acf.annotation.Syntax;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

@CommandAlias("itemblocker")
@CommandPermission("easysmp.itemblocker.command")
public class ItemBlockerCommand extends BaseCommand {

    /**
     * Shared with the listener and the menu; it holds both the blocked set and the bypass set.
     */
    private final ItemBlockerManager itemBlockerManager;

    private final JavaPlugin plugin;

    public ItemBlockerCommand(ItemBlockerManager itemBlockerManager,JavaPlugin plugin) {
        this.itemBlockerManager = itemBlockerManager;
        this.plugin = plugin;
    }

    @Default
    private void onDefault(Player player) {
        // The player is put on the bypass set before the menu opens, so the listener skips them and
        // blocked items handled in the menu are not stripped from their inventory.
        itemBlockerManager.addBypassPlayer(player);
        new BlockedItemsMenu(plugin,itemBlockerManager).open(player);
    }

    @Subcommand("add")
    @CommandCompletion("@availableMaterials")
    @Syntax("<item>")
    public void onAdd(CommandSender sender, @Single String itemName) {
        // Lookup is by enum name after uppercasing, so "diamond_sword" and "Diamond_Sword" both
        // give DIAMOND_SWORD; an unknown name gives null.
        Material material = Material.getMaterial(itemName.toUpperCase());
        if (material == null) {
            sender.sendMessage("§cError: " + itemName + " is not a valid material name.");
            return;
        }
        // Some materials cannot form an ItemStack, and the manager would reject them anyway;
        // checking here gives a clearer message.
        if (!itemBlockerManager.isValidItem(material)) {
            sender.sendMessage("§cError: " + itemName + " is not a valid item that can be used in an ItemStack.");
            return;
        }
        if (itemBlockerManager.getBlockedItems().contains(material)) {
            sender.sendMessage("§cError: " + itemName + " is already on the blocked items list.");
            return;
        }
        // After the checks above, false means the manager's own lookup or set add failed; a failed
        // file write is only logged by the manager and still returns true.
        if (itemBlockerManager.addItem(itemName)) {
            sender.sendMessage(CC.sendBlue("Added &f" + itemName + CC.send("&#00CCDE to the list")));
        } else {
            sender.sendMessage("§cError: Failed to add " + itemName + " to the blocked items list.");
        }
    }

    @Subcommand("remove")
    @CommandCompletion("@blockedItems")
    @Syntax("<item>")
    public void onRemove(CommandSender sender, @Single String itemName) {
        Material material = Material.getMaterial(itemName.toUpperCase());
        if (material == null) {
            sender.sendMessage("§cError: " + itemName + " is not a valid material name.");
            return;
        }
        if (!itemBlockerManager.getBlockedItems().contains(material)) {
            sender.sendMessage("§cError: " + itemName + " is not on the blocked items list.");
            return;
        }
        // removeItem returns true once the material has left the in-memory set, even if writing
        // the file then failed.
        if (itemBlockerManager.removeItem(itemName)) {
            sender.sendMessage(CC.sendBlue("Removed &f" + itemName + CC.send("&#00CCDE from the list")));
        } else {
            sender.sendMessage("§cError: Failed to remove " + itemName + " from the blocked items list.");
        }
    }

    @Subcommand("list")
    public void onList(Player player) {
        // Same order as the default handler: bypass first, then a fresh menu instance on each
        // call.
        itemBlockerManager.addBypassPlayer(player);
        new BlockedItemsMenu(plugin,itemBlockerManager).open(player);
    }
}
