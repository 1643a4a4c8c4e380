/*
 * Keeps a per-player cache of active potion effects, keyed by player name, alongside helpers that
 * add and remove effects. updateEffects brings the cache in line with the player's current
 * effects. getPotionEffect answers from the cache while the cached effect is still active, and
 * refreshes it otherwise.
 */
package net.calvetix.anticheat.manager;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class EffectUtil {
	
	static HashMap<String, Map<PotionEffectType, PotionEffect>> playerEffects = new HashMap<>();
	
	public static void addPE(Player p, PotionEffectType pe, int lvl) throws Exception {
		
		// A duration of Integer.MAX_VALUE ticks makes the effect last practically indefinitely;
		// lvl is the amplifier, where 0 is level I.
		p.addPotionEffect(new PotionEffect(pe, Integer.MAX_VALUE, lvl));
		
	}

	public static void addPE(Player p, PotionEffectType pe, int duration, int lvl) throws Exception {
		
		p.addPotionEffect(new PotionEffect(pe, duration, lvl));
		
	}

	public static void rmvPE(Player p, PotionEffectType pe) throws Exception {
		
		if (p.hasPotionEffect(pe)) {
			
			p.removePotionEffect(pe);
		}
		
	}
	
	public static void updateEffects(Player player) throws Exception {
		
		if (!playerEffects.containsKey(player.getName()) || playerEffects.containsKey(player.getName())) {
			
			HashMap<PotionEffectType, PotionEffect> replaced = new HashMap<>();
			
			HashMap<PotionEffectType, PotionEffect> map = new HashMap<>();
			
			// Drops cached types the player no longer has, so an expired effect cannot be returned
			// later.
			if (playerEffects.containsKey(player.getName())) playerEffects.get(player.getName()).keySet().removeIf(type -> !player.hasPotionEffect(type));
			
			player.getActivePotionEffects().stream().forEach(pe -> {
				
				// The != compares instances, so an active effect that is a different object from
				// the cached one replaces the cached entry for its type.
				if (playerEffects.containsKey(player.getName()) && playerEffects.get(player.getName()).containsKey(pe.getType()) && playerEffects.get(player.getName()).get(pe.getType()) != pe) {

					playerEffects.get(player.getName()).remove(pe.getType());
					
					replaced.put(pe.getType(), pe);
					playerEffects.get(player.getName()).putAll(replaced);
					return;
				}

				if(!playerEffects.containsKey(player.getName()) || !playerEffects.get(player.getName()).containsKey(pe.getType())) {

					map.put(pe.getType(), pe);
					// When the player has no entry, computeIfAbsent stores map itself as the
					// entry, so later map.put calls in this loop write straight into the cache.
					playerEffects.computeIfAbsent(player.getName(), name -> map).putAll(map);
					
				}
				
			});
		}
		
	}
	
	public static PotionEffect getPotionEffect(PotionEffectType pe, Player p) throws Exception {
		
		// contains uses equals, so a cached effect whose duration or amplifier no longer matches
		// the active one forces a refresh.
		if (playerEffects.containsKey(p.getName()) && playerEffects.get(p.getName()).containsKey(pe) && p.getActivePotionEffects().contains(playerEffects.get(p.getName()).get(pe))) return playerEffects.get(p.getName()).get(pe);
		
		updateEffects(p);
		
		// A player without any active effects has no entry yet
		Map<PotionEffectType, PotionEffect> effects = playerEffects.get(p.getName());
		return effects == null ? null : effects.get(pe);
		
	}

}
