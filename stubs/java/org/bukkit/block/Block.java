// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {
    private final Material type;

    public Block(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }
}
