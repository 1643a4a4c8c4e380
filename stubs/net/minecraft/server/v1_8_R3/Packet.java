// Stand-in for the server's net.minecraft.server.v1_8_R3.Packet: what goes to a client.
package net.minecraft.server.v1_8_R3;

public interface Packet<T> {
}
