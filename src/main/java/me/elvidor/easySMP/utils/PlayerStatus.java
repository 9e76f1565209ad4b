/*
 * Two-value life status in which the constructor flag marks the default. getDefault scans values()
 * in declaration order and returns the first flagged constant, which is ALIVE, and it also falls
 * back to ALIVE if no constant is flagged.
 */
package me.elvidor.easySMP.utils;

public enum PlayerStatus {
    ALIVE(true),
    DEAD(false);

    private final boolean defaultValue;

    PlayerStatus(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean getDefaultValue() {
        return defaultValue;
    }

    public boolean isStatus(PlayerStatus status) {
        return this == status;
    }

    public boolean isAlive() {
        return this == ALIVE;
    }

    public boolean isDead() {
        return this == DEAD;
    }

    public static PlayerStatus getDefault() {
        for (PlayerStatus status : values()) {
            if (status.defaultValue) {
                return status;
            }
        }
        return ALIVE; // Fallback
    }
}
