// Part of the small replacement of the command framework the plug-in shaded, written from its callers.
package me.elvidor.easySMP.shaded.acf;

import java.lang.reflect.Parameter;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Execution context for commands run on the server.
 */
public class BukkitCommandExecutionContext extends CommandExecutionContext<BukkitCommandExecutionContext, BukkitCommandIssuer> {

    public BukkitCommandExecutionContext(BukkitCommandIssuer issuer, List<String> args, Parameter param, boolean lastArg) {
        super(issuer, args, param, lastArg);
    }

    public CommandSender getSender() {
        return getIssuer().getIssuer();
    }

    /** The sender as a player, or null for the console. */
    public Player getPlayer() {
        return getIssuer().getPlayer();
    }
}
