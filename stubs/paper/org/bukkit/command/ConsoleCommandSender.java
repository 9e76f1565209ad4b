/* Stand-in of the Paper server API (see README): only what EasySMP calls. A real server supplies the real one. */
package org.bukkit.command;

/**
 * The server console: it has every permission.
 */
public interface ConsoleCommandSender extends CommandSender {
    default boolean hasPermission(String permission) {
        return true;
    }

    default String getName() {
        return "CONSOLE";
    }
}
