/*
 * Cancels every damage event whose victim is a player for as long as GracePeriod reports an active
 * grace period.
 */
package me.elvidor.easySMP.hardcore.listener;

import me.elvidor.easySMP.hardcore.start.GracePeriod;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

public class GracePeriodEvent implements Listener {

    private final GracePeriod gracePeriod;

    public GracePeriodEvent(GracePeriod gracePeriod) {
        this.gracePeriod = gracePeriod;
    }

    /**
     * Covers all damage causes, including mobs and falls, not only hits from other players.
     */
    @EventHandler
    private void onPvp(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player)) {
            return;
        } else if (gracePeriod.isGracePeriodActive()) {
            event.setCancelled(true);
        }
    }
}
