/* Stand-in of the Paper server API (see README): only what EasySMP calls. A real server supplies the real one. */
package org.bukkit;

/**
 * Every material EasySMP names, the blocks of the flat world, enough items for a second page of
 * the item blocker's add menu, and a few blocks that are no item (an ItemStack of one throws).
 */
public enum Material {
    AIR(true, false),
    STONE(true, true),
    DIRT(true, true),
    GRASS_BLOCK(true, true),
    BEDROCK(true, true),
    COBBLESTONE(true, true),
    OAK_PLANKS(true, true),
    OAK_LOG(true, true),
    SAND(true, true),
    GRAVEL(true, true),
    GLASS(true, true),
    OBSIDIAN(true, true),
    TNT(true, true),
    GREEN_WOOL(true, true),
    WHITE_WOOL(true, true),
    CRAFTING_TABLE(true, true),
    FURNACE(true, true),
    CHEST(true, true),
    HOPPER(true, true),
    ANVIL(true, true),
    ENCHANTING_TABLE(true, true),
    END_STONE(true, true),
    NETHERRACK(true, true),
    IRON_BLOCK(true, true),
    DIAMOND_BLOCK(true, true),
    RED_CARPET(true, false),
    LIME_CARPET(true, false),
    PLAYER_HEAD(true, false),
    DIAMOND(true, false),
    IRON_INGOT(true, false),
    GOLD_INGOT(true, false),
    EMERALD(true, false),
    COAL(true, false),
    REDSTONE(true, false),
    LAPIS_LAZULI(true, false),
    NETHERITE_INGOT(true, false),
    STICK(true, false),
    BOW(true, false),
    ARROW(true, false),
    CROSSBOW(true, false),
    TRIDENT(true, false),
    SHIELD(true, false),
    DIAMOND_SWORD(true, false),
    DIAMOND_PICKAXE(true, false),
    DIAMOND_AXE(true, false),
    DIAMOND_SHOVEL(true, false),
    DIAMOND_HELMET(true, false),
    DIAMOND_CHESTPLATE(true, false),
    DIAMOND_LEGGINGS(true, false),
    DIAMOND_BOOTS(true, false),
    IRON_SWORD(true, false),
    IRON_PICKAXE(true, false),
    IRON_AXE(true, false),
    NETHERITE_SWORD(true, false),
    NETHERITE_PICKAXE(true, false),
    ELYTRA(true, false),
    TOTEM_OF_UNDYING(true, false),
    ENDER_PEARL(true, false),
    ENDER_EYE(true, false),
    BLAZE_ROD(true, false),
    GOLDEN_APPLE(true, false),
    ENCHANTED_GOLDEN_APPLE(true, false),
    APPLE(true, false),
    BREAD(true, false),
    COOKED_BEEF(true, false),
    COOKED_PORKCHOP(true, false),
    CARROT(true, false),
    POTATO(true, false),
    MILK_BUCKET(true, false),
    BUCKET(true, false),
    WATER_BUCKET(true, false),
    LAVA_BUCKET(true, false),
    FLINT_AND_STEEL(true, false),
    END_CRYSTAL(true, false),
    /**
     * The respawn anchor is not solid here, although Paper counts this full block as solid.
     */
    RESPAWN_ANCHOR(true, false),
    FIREWORK_ROCKET(true, false),
    SNOWBALL(true, false),
    EGG(true, false),
    BOOK(true, false),
    ENCHANTED_BOOK(true, false),
    EXPERIENCE_BOTTLE(true, false),
    POTION(true, false),
    SPLASH_POTION(true, false),
    COMPASS(true, false),
    CLOCK(true, false),
    MAP(true, false),
    SHEARS(true, false),
    FISHING_ROD(true, false),
    SADDLE(true, false),
    LEAD(true, false),
    NAME_TAG(true, false),
    STRING(true, false),
    FEATHER(true, false),
    LEATHER(true, false),
    PAPER(true, false),
    CAVE_AIR(false, false),
    VOID_AIR(false, false),
    WATER(false, false),
    LAVA(false, false),
    FIRE(false, false);

    private final boolean item;
    private final boolean solid;

    Material(boolean item, boolean solid) {
        this.item = item;
        this.solid = solid;
    }

    public boolean isItem() {
        return item;
    }

    public boolean isSolid() {
        return solid;
    }

    public boolean isAir() {
        return this == AIR || this == CAVE_AIR || this == VOID_AIR;
    }

    /** The material of that exact name, or null. */
    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
