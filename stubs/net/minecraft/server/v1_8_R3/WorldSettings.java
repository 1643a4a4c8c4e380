// Stand-in for the server's net.minecraft.server.v1_8_R3.WorldSettings.
package net.minecraft.server.v1_8_R3;

public class WorldSettings {
	public enum EnumGamemode {
		NOT_SET
	}
}
