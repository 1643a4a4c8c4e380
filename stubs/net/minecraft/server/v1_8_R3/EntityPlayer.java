// Stand-in for the server's net.minecraft.server.v1_8_R3.EntityPlayer: the player's ping and connection.
package net.minecraft.server.v1_8_R3;

public class EntityPlayer extends Entity {
	public int ping;
	public PlayerConnection playerConnection = new PlayerConnection();
}
