// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockPlaceEvent extends BlockEvent {
    public BlockPlaceEvent(Block block, Player player) {
        super(block, player);
    }
}
