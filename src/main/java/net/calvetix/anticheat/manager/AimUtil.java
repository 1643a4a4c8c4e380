package net.calvetix.anticheat.manager;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class AimUtil {

	// True when the line from the player's eyes to the entity's eyes (its location if it has none)
	// lies within the bound the checks use for facing something (dot product at least 0.8)
	public static boolean isLookingToEntity(Player player, Entity entity) throws Exception {
		Location eyes = player.getEyeLocation();
		Location target = entity instanceof LivingEntity ? ((LivingEntity) entity).getEyeLocation() : entity.getLocation();
		Vector toEntity = target.toVector().subtract(eyes.toVector());
		return toEntity.normalize().dot(eyes.getDirection()) >= 0.8;
	}

}
