// Stand-in for the server's org.bukkit.potion.PotionEffectType: the effect type the plug-in names.
package org.bukkit.potion;

public enum PotionEffectType {
	SPEED
}
