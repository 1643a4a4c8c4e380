// Stand-in for the server's org.bukkit.block.Block: one position of a world, reading and writing its material there.
package org.bukkit.block;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x;
	private final int y;
	private final int z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return world.getType(x, y, z);
	}

	public void setType(Material type) {
		// Only records the material, unlike the server, which also runs physics and neighbour
		// updates.
		world.setType(x, y, z, type);
	}

	public boolean isLiquid() {
		Material type = getType();
		return type == Material.WATER || type == Material.STATIONARY_WATER || type == Material.LAVA
				|| type == Material.STATIONARY_LAVA;
	}

	public Block getRelative(int modX, int modY, int modZ) {
		return new Block(world, x + modX, y + modY, z + modZ);
	}

	public Block getRelative(BlockFace face) {
		return getRelative(face.modX, face.modY, face.modZ);
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Block)) {
			return false;
		}
		Block o = (Block) obj;
		return world == o.world && x == o.x && y == o.y && z == o.z;
	}

	@Override
	public int hashCode() {
		// Leaves out the world, which the server's block hash includes.
		return Objects.hash(x, y, z);
	}
}
