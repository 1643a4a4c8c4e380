// Stand-in for the server's net.minecraft.server.v1_8_R3.ItemStack.
package net.minecraft.server.v1_8_R3;

public class ItemStack {
	private final Item item;

	public ItemStack(Item item) {
		this.item = item;
	}
}
