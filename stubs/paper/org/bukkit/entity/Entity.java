/* Stand-in of the Paper server API (see README): only what EasySMP calls. A real server supplies the real one. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Anything with a place in a world. getLocation hands out a copy.
 */
public abstract class Entity {
    protected Location location;

    protected Entity(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location destination) {
        location = destination.clone();
        return true;
    }
}
