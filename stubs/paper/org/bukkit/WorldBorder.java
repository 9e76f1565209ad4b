/* Stand-in of the Paper server API (see README): only what EasySMP calls. A real server supplies the real one. */
package org.bukkit;

/**
 * Square border with a size and centre. A size change over some seconds moves a step each tick.
 */
public class WorldBorder {
    private final World world;
    private double size = 59999968;
    private double target;
    private double step;
    private long ticksLeft;

    WorldBorder(World world) {
        this.world = world;
    }

    void tick() {
        if (ticksLeft > 0) {
            size = --ticksLeft == 0 ? target : size + step;
        }
    }

    public double getSize() {
        return size;
    }

    public void setSize(double newSize) {
        size = newSize;
        ticksLeft = 0;
    }

    public void setSize(double newSize, long seconds) {
        if (seconds <= 0) {
            setSize(newSize);
            return;
        }
        target = newSize;
        ticksLeft = seconds * 20;
        step = (newSize - size) / ticksLeft;
    }

    public Location getCenter() {
        return new Location(world, 0, 0, 0);
    }
}
