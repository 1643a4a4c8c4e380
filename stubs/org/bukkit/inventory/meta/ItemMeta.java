// Stand-in for the server's org.bukkit.inventory.meta.ItemMeta: an item's enchantments.
package org.bukkit.inventory.meta;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public class ItemMeta {
	private final Map<Enchantment, Integer> enchants = new HashMap<>();

	public Map<Enchantment, Integer> getEnchants() {
		return enchants;
	}
}
