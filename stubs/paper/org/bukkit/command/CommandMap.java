/* Stand-in of the Paper server API (see README): only what EasySMP calls. A real server supplies the real one. */
package org.bukkit.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds a command by the first word of a line, with or without a leading slash or a
 * "prefix:" label, and hands it the other words.
 */
public class CommandMap {
    private final Map<String, Command> commands = new HashMap<>();

    public boolean register(String fallbackPrefix, Command command) {
        commands.put(fallbackPrefix + ":" + command.getName().toLowerCase(), command);
        return commands.putIfAbsent(command.getName().toLowerCase(), command) == null;
    }

    public Command getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] words = split(commandLine);
        Command command = getCommand(words[0]);
        if (command == null) {
            return false;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    public List<String> tabComplete(CommandSender sender, String partialLine) {
        String[] words = split(partialLine);
        Command command = getCommand(words[0]);
        if (command == null || words.length == 1) {
            return List.of();
        }
        return command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private static String[] split(String line) {
        String trimmed = line.stripLeading();
        return (trimmed.startsWith("/") ? trimmed.substring(1) : trimmed).split(" ", -1);
    }
}
