// Stand-in for the server's org.bukkit.potion.PotionEffectType: the effect types the plug-in and its tests name.
package org.bukkit.potion;

public enum PotionEffectType {
	SPEED, JUMP
}
