/*
 * On every player join, passes the joining player's name, not the Player object, to
 * PlayerData.initializePlayerData.
 */
package me.elvidor.easySMP.listener;

import me.elvidor.easySMP.utils.PlayerData;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerDataListener implements Listener {

    private final PlayerData playerData;

    public PlayerDataListener(PlayerData playerData) {
        this.playerData = playerData;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        String playerName = event.getPlayer().getName();

        playerData.initializePlayerData(playerName);
    }
}
