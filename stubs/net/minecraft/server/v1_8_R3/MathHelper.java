// Stand-in for the server's net.minecraft.server.v1_8_R3.MathHelper.
package net.minecraft.server.v1_8_R3;

public final class MathHelper {
	private MathHelper() {
	}

	public static int floor(double value) {
		return (int) Math.floor(value);
	}
}
