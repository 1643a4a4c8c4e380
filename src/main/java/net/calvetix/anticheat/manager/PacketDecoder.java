/*
 * Netty decoder that passes each inbound packet along unchanged, then hands it to
 * AntiKillauraReder.readPacket for inspection.
 */
package net.calvetix.anticheat.manager;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.util.List;

import net.minecraft.server.v1_8_R3.Packet;

@SuppressWarnings({"rawtypes", "unchecked"})
class PacketDecoder extends MessageToMessageDecoder {
		final AntiKillauraReder reder;
		PacketDecoder(AntiKillauraReder reder) {
			this.reder =reder;
		}

		protected void decode(ChannelHandlerContext context, Packet<?> packet,
							  List<Object> out) throws Exception {
			// The packet is added to out before it is inspected, so the server receives it
			// whatever readPacket decides.
			out.add(packet);
			reder.readPacket(packet);
		}

		@Override
		protected void decode(ChannelHandlerContext context, Object o, List list) throws Exception {
			// Every message is cast to Packet, so a message of any other type throws
			// ClassCastException here.
			decode(context, (Packet<?>) o, list);
		}
	}
