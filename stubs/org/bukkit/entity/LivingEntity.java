// Stand-in for the server's org.bukkit.entity.LivingEntity.
package org.bukkit.entity;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface LivingEntity extends Entity {
	double getEyeHeight();

	Location getEyeLocation();

	List<Block> getLineOfSight(Set<Material> transparent, int maxDistance);

	List<Block> getLastTwoTargetBlocks(Set<Material> transparent, int maxDistance);

	boolean addPotionEffect(PotionEffect effect);

	boolean hasPotionEffect(PotionEffectType type);

	void removePotionEffect(PotionEffectType type);

	Collection<PotionEffect> getActivePotionEffects();
}
