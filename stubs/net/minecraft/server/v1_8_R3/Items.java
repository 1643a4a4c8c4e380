// Stand-in for the server's net.minecraft.server.v1_8_R3.Items: the items the plug-in names.
package net.minecraft.server.v1_8_R3;

/**
 * Each constant is a new, empty Item, unlike the server's, which come from its item registry.
 */
public final class Items {
	public static final Item WOODEN_SWORD = new Item(), STONE_SWORD = new Item(), GOLDEN_SWORD = new Item(),
			IRON_SWORD = new Item(), DIAMOND_SWORD = new Item(), FISHING_ROD = new Item(),
			LEATHER_HELMET = new Item(), CHAINMAIL_HELMET = new Item(), GOLDEN_HELMET = new Item(),
			IRON_HELMET = new Item(), DIAMOND_HELMET = new Item(), LEATHER_CHESTPLATE = new Item(),
			CHAINMAIL_CHESTPLATE = new Item(), GOLDEN_CHESTPLATE = new Item(), IRON_CHESTPLATE = new Item(),
			DIAMOND_CHESTPLATE = new Item(), LEATHER_LEGGINGS = new Item(), CHAINMAIL_LEGGINGS = new Item(),
			GOLDEN_LEGGINGS = new Item(), IRON_LEGGINGS = new Item(), DIAMOND_LEGGINGS = new Item(),
			LEATHER_BOOTS = new Item(), CHAINMAIL_BOOTS = new Item(), GOLDEN_BOOTS = new Item(),
			IRON_BOOTS = new Item(), DIAMOND_BOOTS = new Item();

	private Items() {
	}
}
