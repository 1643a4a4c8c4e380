// Stand-in for the server's net.minecraft.server.v1_8_R3.PacketPlayOutEntity and its look packet.
package net.minecraft.server.v1_8_R3;

/**
 * Unlike the server's packet, this one has no position-delta fields.
 */
public class PacketPlayOutEntity implements Packet<Object> {
	protected int id;
	protected byte yaw;
	protected byte pitch;
	protected boolean onGround;

	public static class PacketPlayOutEntityLook extends PacketPlayOutEntity {
		public PacketPlayOutEntityLook(int id, byte yaw, byte pitch, boolean onGround) {
			this.id = id;
			this.yaw = yaw;
			this.pitch = pitch;
			this.onGround = onGround;
		}
	}
}
