// Stand-in for the server's org.bukkit.event.block.BlockPlaceEvent: the block is already placed when it is called.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class BlockPlaceEvent extends Event implements Cancellable {
	private final Block placedBlock;
	private final Player player;
	private final boolean canBuild;

	public BlockPlaceEvent(Block placedBlock, Player player, boolean canBuild) {
		this.placedBlock = placedBlock;
		this.player = player;
		this.canBuild = canBuild;
	}

	public Block getBlock() {
		return placedBlock;
	}

	public Player getPlayer() {
		return player;
	}

	public boolean canBuild() {
		return canBuild;
	}
}
