/*
 * Cancels melee hits whose attacker stands more than six blocks from the target, measured eye to
 * eye, and records the attacker's name through LoggerUtils. onReach does the filtering and calls
 * getDistance3D for the measurement, while decode builds the text passed to the log. Any Throwable
 * reaching an outer catch is replaced by the NullPointerException that throw null raises.
 */
package net.calvetix.anticheat.modules;

import logger.LoggerUtils;

import net.calvetix.anticheat.Main;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class Reach implements Listener
{

	/**
	 * Straight-line distance as the square root of the summed squared axis differences; for
	 * (0,0,0) to (3,4,0) that is sqrt(9+16+0) = 5. Argument order does not matter because each
	 * difference is squared.
	 */
	public static double getDistance3D(Location from, Location to)
			throws Exception {
		try {
			double deltaX = (to.getX() - from.getX())
					* (to.getX() - from.getX());
			double deltaY = (to.getY() - from.getY())
					* (to.getY() - from.getY());
			double deltaZ = (to.getZ() - from.getZ())
					* (to.getZ() - from.getZ());

			double square = deltaX + deltaY + deltaZ;
			return Math.abs(Math.sqrt(square));
		} catch (Throwable t) {
			throw null;
		}
	}

	@EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
	public void onReach(EntityDamageByEntityEvent ev) throws Exception
	{
		try {
			try {
				// Skips the check while the server runs below 16 ticks per second.
				if(Main.lag.getTPS()<16.0)return;
				// If the damager is not a Player, or the victim below is not a LivingEntity, the
				// cast throws ClassCastException, which the inner catch swallows so the hit goes
				// ahead unchecked.
				Player p = (Player)ev.getDamager();

				if (p.getGameMode().equals(GameMode.CREATIVE)) return;
				
				if (p.getInventory().getItemInHand().getType().equals(Material.BOW))return;

				LivingEntity e = (LivingEntity)ev.getEntity();
				Location eLoc = e.getLocation().add(0.0D, e.getEyeHeight(), 0.0D);
				Location pLoc = p.getLocation().add(0.0D, p.getEyeHeight(), 0.0D);
				// Example: eyes at (0,65.6,0) and (5,65.6,4) give sqrt(25+16), about 6.40, which
				// is above 6, so the hit is cancelled and logged.
				double distance = getDistance3D(eLoc, pLoc);
				if (distance > 6.0D)
				{
					ev.setCancelled(true);
					LoggerUtils.logHacker(p.getName(), 
							decode(new char[] {  }, 
									"", 148));
				}
			} catch (Exception ignored){}
		} catch (Throwable t) {
			throw null;
		}
	}
	
	// Shifts each char by the offset minus the matching key char
	private static String decode(char[] chars, String key,
			int offset) throws Exception {
		try {
			int i = 0;
			// i always equals j, so the key is read cyclically; with a non-empty array an empty
			// key would make the modulo throw ArithmeticException.
			for (int j = 0; j < chars.length; j++) {
				chars[j] = ((char) (chars[j] + offset - key
						.charAt(i % key.length())));
				i++;
			}
			return new String(chars);
		} catch (Throwable t) {
			throw null;
		}
	}
}
