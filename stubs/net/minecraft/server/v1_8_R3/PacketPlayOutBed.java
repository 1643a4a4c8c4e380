// Stand-in for the server's net.minecraft.server.v1_8_R3.PacketPlayOutBed: the plug-in fills its fields by reflection.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutBed implements Packet<Object> {
}
