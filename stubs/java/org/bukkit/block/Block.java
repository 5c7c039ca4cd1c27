// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;

public class Block {
    private final Material type;
    private final int age;

    /** The age counts only for the types that grow: crops ripe at 7 (beetroots at 3) and sugar cane. */
    public Block(Material type, int age) {
        this.type = type;
        this.age = age;
    }

    public Material getType() {
        return type;
    }

    public BlockData getBlockData() {
        int maximumAge = switch (type) {
            case WHEAT, CARROTS, POTATOES -> 7;
            case BEETROOTS -> 3;
            case SUGAR_CANE -> 15;
            default -> -1;
        };
        if (maximumAge < 0) {
            return new BlockData() { };
        }
        return new Ageable() {
            @Override
            public int getAge() {
                return Math.min(age, maximumAge);
            }

            @Override
            public int getMaximumAge() {
                return maximumAge;
            }
        };
    }
}
