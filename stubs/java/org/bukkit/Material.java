// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit;

/** The block and item types that the plug-in, its config.yml and the console name. */
public enum Material {
    AIR, STONE, COAL_ORE, IRON_ORE, GOLD_ORE, DIAMOND_ORE, EMERALD_ORE, DIRT, GRASS_BLOCK, FARMLAND,
    OAK_LOG, SPRUCE_LOG, BIRCH_LOG, JUNGLE_LOG, ACACIA_LOG, DARK_OAK_LOG, OAK_PLANKS, BRICKS,
    WHEAT, CARROTS, POTATOES, BEETROOTS, SUGAR_CANE, WHEAT_SEEDS, POTATO, CARROT, BREAD,
    WOODEN_HOE, STONE_HOE, IRON_HOE, DIAMOND_HOE, NETHERITE_HOE, IRON_AXE, IRON_SWORD,
    DIAMOND, IRON_INGOT, COD, MAP, ARROW, EXPERIENCE_BOTTLE, BLAZE_POWDER;

    /** The constant of that name in any letter case, or null when there is none. */
    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.trim().toUpperCase().replace(' ', '_'));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
