// Stand-in for the server's net.minecraft.server.v1_8_R3.PlayerConnection: keeps each packet sent to the player, in order, where a test can read it.
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.List;

public class PlayerConnection {
	public final NetworkManager networkManager = new NetworkManager();
	public final List<Packet<?>> packets = new ArrayList<>();

	public void sendPacket(Packet<?> packet) {
		packets.add(packet);
	}
}
