/* Stand-in of the Paper server API (see README): only what EasySMP calls. A real server supplies the real one. */
package org.bukkit;

/** Particles are not drawn by the stand-in. */
public enum Particle {
    ENCHANT, EXPLOSION, LARGE_SMOKE, WITCH
}
