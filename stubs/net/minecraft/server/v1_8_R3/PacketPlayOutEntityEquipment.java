// Stand-in for the server's net.minecraft.server.v1_8_R3.PacketPlayOutEntityEquipment: the plug-in fills its fields by reflection.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityEquipment implements Packet<Object> {
}
