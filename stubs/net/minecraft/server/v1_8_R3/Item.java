// Stand-in for the server's net.minecraft.server.v1_8_R3.Item.
package net.minecraft.server.v1_8_R3;

public class Item {
}
