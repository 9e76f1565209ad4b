// Part of the small replacement of the command framework the plug-in shaded, written from its callers.
package me.elvidor.easySMP.shaded.acf.bukkit.contexts;

import org.bukkit.entity.Player;

/**
 * Wraps a player who was online when the command argument was resolved.
 */
public class OnlinePlayer {
    public final Player player;

    public OnlinePlayer(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
