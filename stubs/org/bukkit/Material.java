// Stand-in for the server's org.bukkit.Material: the materials the plug-in and its tests name.
package org.bukkit;

public enum Material {
	AIR(false), STONE(true), WATER(false), STATIONARY_WATER(false), LAVA(false), STATIONARY_LAVA(false),
	WATER_LILY(false), BED_BLOCK(true), BOW(false), DIAMOND_PICKAXE(false);

	private final boolean solid;

	Material(boolean solid) {
		this.solid = solid;
	}

	public boolean isSolid() {
		return solid;
	}
}
