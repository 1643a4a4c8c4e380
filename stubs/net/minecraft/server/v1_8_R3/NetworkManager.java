// Stand-in for the server's net.minecraft.server.v1_8_R3.NetworkManager: the player's Netty channel, here Netty's EmbeddedChannel.
package net.minecraft.server.v1_8_R3;

import io.netty.channel.Channel;
import io.netty.channel.embedded.EmbeddedChannel;

public class NetworkManager {
	public Channel channel = new EmbeddedChannel();
}
