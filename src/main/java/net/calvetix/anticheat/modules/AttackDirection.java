/*
 * Cancels melee hits from players who are not looking at the entity they damage, as judged by
 * AimUtil. It counts these hits per player name in windows of about one second. When a window goes
 * past seventeen hits, the player is turned to yaw 90 and pitch -90 and an AttackDirectionTask
 * starts turning their view.
 */
package net.calvetix.anticheat.modules;

import java.util.HashMap;

import net.calvetix.anticheat.Main;
import net.calvetix.anticheat.manager.AimUtil;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class AttackDirection implements Listener
{
	/**
	 * Start time in milliseconds of each player's current counting window, keyed by name; hit
	 * holds the count for the same window.
	 */
	public HashMap<String, Long> last = new HashMap<>();
	public HashMap<String, Integer> hit = new HashMap<>();

	@EventHandler
	public void onHitEntity(EntityDamageByEntityEvent event) throws Exception
	{
		if(!(event.getDamager() instanceof Player))
			return;

		Player player = (Player) event.getDamager();
		if(AimUtil.isLookingToEntity(player, event.getEntity()))
			return;
		else
		{
			event.setCancelled(true);
			// A missing entry, or one at least 1010 ms old, opens a new window at zero; e.g. a hit
			// 1000 ms after the window opened still counts toward it.
			if(!last.containsKey(player.getName())
					|| System.currentTimeMillis() - last.get(player.getName()) >= 1010)
			{
				last.put(player.getName(), System.currentTimeMillis());
				hit.put(player.getName(), 0);
			}
			int count = hit.get(player.getName());
			count++;
			hit.put(player.getName(), count);
			if(count > 17)
			{
				Location loc = player.getLocation();
				loc.setYaw(90);
				loc.setPitch(-90);
				player.teleport(loc);
				// Both entries are removed, so the next misaimed hit opens a fresh window.
				hit.remove(player.getName());
				last.remove(player.getName());
				new AttackDirectionTask(player).runTaskTimer(Main.plugin, 1, 0);
			}
		}
	}
}
