/*
 * Deprecated subclass whose only constructor passes the player to the Bukkit contexts
 * OnlinePlayer.
 */
package me.elvidor.easySMP.shaded.acf.contexts;

import org.bukkit.entity.Player;

@Deprecated
public class OnlinePlayer extends me.elvidor.easySMP.shaded.acf.bukkit.contexts.OnlinePlayer {

  public OnlinePlayer(Player player) {
    super(player);
  }
}
