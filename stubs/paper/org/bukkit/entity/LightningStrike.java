/* Stand-in of the Paper server API (see README): only what EasySMP calls. A real server supplies the real one. */
package org.bukkit.entity;

import org.bukkit.Location;

/** A strike that only shows; it harms nothing. */
public class LightningStrike extends Entity {
    public LightningStrike(Location location) {
        super(location);
    }
}
