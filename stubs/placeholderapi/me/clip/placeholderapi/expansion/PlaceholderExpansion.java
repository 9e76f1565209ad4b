/* Stand-in of the PlaceholderAPI plug-in (see README): only what EasySMP calls. A real server loads the real one. */
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.OfflinePlayer;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    /** Whether the expansion stays registered across a reload of PlaceholderAPI. */
    public boolean persist() {
        return false;
    }

    public boolean register() {
        return PlaceholderAPI.registerExpansion(this);
    }

    /** The value of %identifier_params%, or null when the placeholder is unknown. */
    public String onRequest(OfflinePlayer player, String params) {
        return null;
    }
}
