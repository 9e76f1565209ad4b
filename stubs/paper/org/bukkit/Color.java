/* Stand-in of the Paper server API (see README): only what EasySMP calls. A real server supplies the real one. */
package org.bukkit;

/** Colours are not drawn by the stand-in. */
public final class Color {
    public static final Color RED = new Color();

    private Color() {
    }
}
