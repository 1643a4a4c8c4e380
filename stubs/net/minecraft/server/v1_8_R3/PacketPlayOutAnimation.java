// Stand-in for the server's net.minecraft.server.v1_8_R3.PacketPlayOutAnimation: the plug-in fills its fields by reflection.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutAnimation implements Packet<Object> {
}
