// Stand-in for the server's net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy: removes entities from the client.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityDestroy implements Packet<Object> {
	private final int[] ids;

	public PacketPlayOutEntityDestroy(int... ids) {
		this.ids = ids;
	}
}
