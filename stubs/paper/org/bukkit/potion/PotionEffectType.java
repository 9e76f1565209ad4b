/* Stand-in of the Paper server API (see README): only what EasySMP calls. A real server supplies the real one. */
package org.bukkit.potion;

public final class PotionEffectType {
    public static final PotionEffectType LEVITATION = new PotionEffectType();

    private PotionEffectType() {
    }
}
