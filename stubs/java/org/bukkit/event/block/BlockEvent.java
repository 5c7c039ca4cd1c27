// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/** A block that a player broke or placed. */
public class BlockEvent {
    private final Block block;
    private final Player player;

    BlockEvent(Block block, Player player) {
        this.block = block;
        this.player = player;
    }

    public Block getBlock() {
        return block;
    }

    public Player getPlayer() {
        return player;
    }
}
