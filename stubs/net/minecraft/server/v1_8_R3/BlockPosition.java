// Stand-in for the server's net.minecraft.server.v1_8_R3.BlockPosition: whole block coordinates.
package net.minecraft.server.v1_8_R3;

public class BlockPosition {
	private final int x;
	private final int y;
	private final int z;

	public BlockPosition(double x, double y, double z) {
		this.x = MathHelper.floor(x);
		this.y = MathHelper.floor(y);
		this.z = MathHelper.floor(z);
	}
}
