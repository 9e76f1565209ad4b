/* Stand-in of the Paper server API (see README): only what EasySMP calls. A real server supplies the real one. */
package org.bukkit;

/** Fireworks are not drawn by the stand-in: the builder only makes an effect. */
public final class FireworkEffect {
    public enum Type {
        BALL, BALL_LARGE, STAR, BURST, CREEPER
    }

    private FireworkEffect() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder withColor(Color color) {
            return this;
        }

        public Builder with(Type type) {
            return this;
        }

        public Builder withFlicker() {
            return this;
        }

        public Builder withTrail() {
            return this;
        }

        public FireworkEffect build() {
            return new FireworkEffect();
        }
    }
}
