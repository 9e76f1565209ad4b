// Part of the small replacement of the command framework the plug-in shaded, written from its callers.
package me.elvidor.easySMP.shaded.acf;

import java.util.List;

import org.bukkit.command.CommandSender;

/**
 * What a completion handler sees: the sender, the words already typed and the word being typed.
 */
public class CommandCompletionContext {
    private final CommandSender sender;
    private final List<String> args;
    private final String input;

    CommandCompletionContext(CommandSender sender, List<String> args, String input) {
        this.sender = sender;
        this.args = args;
        this.input = input;
    }

    public CommandSender getSender() {
        return sender;
    }

    /** The argument words after the subcommand, not counting the one being typed. */
    public List<String> getArgs() {
        return args;
    }

    public String getInput() {
        return input;
    }
}
