/* Stand-in of the Paper server API (see README): only what EasySMP calls. A real server supplies the real one. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.meta.FireworkMeta;

public class Firework extends Entity {
    private FireworkMeta fireworkMeta = new FireworkMeta();

    public Firework(Location location) {
        super(location);
    }

    /** A copy: changes count once set back with setFireworkMeta. */
    public FireworkMeta getFireworkMeta() {
        return fireworkMeta.clone();
    }

    public void setFireworkMeta(FireworkMeta meta) {
        fireworkMeta = meta.clone();
    }
}
