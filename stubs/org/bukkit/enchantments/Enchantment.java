// Stand-in for the server's org.bukkit.enchantments.Enchantment: the enchantment the plug-in names.
package org.bukkit.enchantments;

public enum Enchantment {
	DIG_SPEED
}
