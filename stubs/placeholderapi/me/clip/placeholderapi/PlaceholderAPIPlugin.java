/* Stand-in of the PlaceholderAPI plug-in (see README): only what EasySMP calls. A real server loads the real one. */
package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in the server loads as "PlaceholderAPI"; expansions register with it while it is enabled.
 */
public class PlaceholderAPIPlugin extends JavaPlugin {
    @Override
    public void onEnable() {
        PlaceholderAPI.EXPANSIONS.clear();
    }

    @Override
    public void onDisable() {
        PlaceholderAPI.EXPANSIONS.clear();
    }
}
