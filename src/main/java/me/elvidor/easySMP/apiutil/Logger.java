/*
 * Writes console messages prefixed with the plugin name in parentheses, using a different colour
 * code for info, warn and error and resetting the colour before the message text.
 */
package me.elvidor.easySMP.apiutil;

import org.bukkit.Bukkit;

public class Logger {

    private final String pluginName;

    public Logger(String pluginName) {
        this.pluginName = pluginName;
    }

    public void info(String message) {
        Bukkit.getConsoleSender().sendMessage("§9(" + pluginName + ") §f" + message);
    }

    public void warn(String message) {
        Bukkit.getConsoleSender().sendMessage("§6(" + pluginName + ") §f" + message);
    }

    public void error(String message) {
        Bukkit.getConsoleSender().sendMessage("§c(" + pluginName + ") §f" + message);
    }
}
