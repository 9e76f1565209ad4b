/* Stand-in of the Paper server API (see README): only what EasySMP calls. A real server supplies the real one. */
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.inventory.ItemStack;

/**
 * A flat world: solid ground up to y 64 and air above, spawn at 0 65 0. Particles are not drawn.
 */
public class World {
    private static final int GROUND = 64;
    private final String name;
    private final WorldBorder worldBorder = new WorldBorder(this);
    private final Map<GameRule<?>, Object> gameRules = new HashMap<>();
    private boolean hardcore;
    private long time;

    public World(String name) {
        this.name = name;
    }

    void tick() {
        time = (time + 1) % 24000;
        worldBorder.tick();
    }

    public String getName() {
        return name;
    }

    public boolean isHardcore() {
        return hardcore;
    }

    public void setHardcore(boolean hardcore) {
        this.hardcore = hardcore;
    }

    public long getTime() {
        return time;
    }

    /**
     * The value is stored as given, unlike Paper, which keeps the time of day within 0 to 23999;
     * 30000 stays 30000 until the next tick makes it 6001.
     */
    public void setTime(long time) {
        this.time = time;
    }

    @SuppressWarnings("unchecked")
    public <T> T getGameRuleValue(GameRule<T> rule) {
        return (T) gameRules.getOrDefault(rule, rule.getDefault());
    }

    public <T> boolean setGameRule(GameRule<T> rule, T value) {
        gameRules.put(rule, value);
        return true;
    }

    public WorldBorder getWorldBorder() {
        return worldBorder;
    }

    public Location getSpawnLocation() {
        return new Location(this, 0, GROUND + 1, 0);
    }

    public int getHighestBlockYAt(int x, int z) {
        return GROUND;
    }

    /**
     * x and z are ignored, and any y below 64 is stone, so every column is the same, unlike a real
     * world's stored blocks.
     */
    public Block getBlockAt(int x, int y, int z) {
        Material type = y > GROUND ? Material.AIR : y == GROUND ? Material.GRASS_BLOCK : Material.STONE;
        return new Block(type);
    }

    public void spawnParticle(Particle particle, Location location, int count) {
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        return new Item(location, item);
    }

    public <T extends Entity> T spawn(Location location, Class<T> type) {
        try {
            return type.getDeclaredConstructor(Location.class).newInstance(location);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot spawn " + type.getSimpleName(), e);
        }
    }

    public LightningStrike strikeLightningEffect(Location location) {
        return new LightningStrike(location);
    }
}
