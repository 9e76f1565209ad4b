/* Stand-in of the Paper server API (see README): only what EasySMP calls. A real server supplies the real one. */
package org.bukkit;

public final class GameRule<T> {
    public static final GameRule<Boolean> KEEP_INVENTORY = new GameRule<>(false);
    public static final GameRule<Boolean> DO_IMMEDIATE_RESPAWN = new GameRule<>(false);

    private final T defaultValue;

    private GameRule(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    T getDefault() {
        return defaultValue;
    }
}
