/* Stand-in of the Paper server API (see README): only what EasySMP calls. A real server supplies the real one. */
package org.bukkit.inventory.meta;

import org.bukkit.FireworkEffect;

/** Fireworks are not drawn by the stand-in, so their effects and power are not kept. */
public class FireworkMeta extends ItemMeta {
    public void addEffect(FireworkEffect effect) {
    }

    public void setPower(int power) {
    }

    @Override
    public FireworkMeta clone() {
        return (FireworkMeta) super.clone();
    }
}
