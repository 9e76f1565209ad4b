// Part of the small replacement of the command framework the plug-in shaded, written from its callers.
package me.elvidor.easySMP.shaded.acf;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * A CommandSender seen as a command issuer.
 */
public class BukkitCommandIssuer implements CommandIssuer {
    private final CommandSender sender;

    public BukkitCommandIssuer(CommandSender sender) {
        this.sender = sender;
    }

    @Override
    public CommandSender getIssuer() {
        return sender;
    }

    /** The sender as a player, or null for the console. */
    public Player getPlayer() {
        return sender instanceof Player player ? player : null;
    }

    @Override
    public boolean isPlayer() {
        return sender instanceof Player;
    }

    @Override
    public void sendMessage(String message) {
        sender.sendMessage(message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return sender.hasPermission(permission);
    }
}
