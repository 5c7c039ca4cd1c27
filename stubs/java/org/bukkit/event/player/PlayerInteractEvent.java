// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;

/**
 * Has no cancel state, unlike Bukkit's, which is cancellable.
 */
public class PlayerInteractEvent extends PlayerEvent {
    private final Action action;
    private final Block clickedBlock;
    private final BlockFace blockFace;

    public PlayerInteractEvent(Player player, Action action, Block clickedBlock, BlockFace blockFace) {
        super(player);
        this.action = action;
        this.clickedBlock = clickedBlock;
        this.blockFace = blockFace;
    }

    public Action getAction() {
        return action;
    }

    public Block getClickedBlock() {
        return clickedBlock;
    }

    public BlockFace getBlockFace() {
        return blockFace;
    }
}
