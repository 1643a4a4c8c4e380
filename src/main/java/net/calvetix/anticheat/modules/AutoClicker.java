/*
 * Counts left clicks, on a block or in the air, for each player UUID in a static map shared by
 * every instance. hacks rounds a rate and logs the player by name.
 */
package net.calvetix.anticheat.modules;

import java.util.HashMap;
import java.util.UUID;

import logger.LoggerUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

@SuppressWarnings("unused")
public class AutoClicker implements Listener
{
	public static HashMap<UUID, Integer> clickCount = new HashMap<>();
	public static HashMap<UUID, Double> clickRate = new HashMap<>();

	@EventHandler
	public void clickBlock(PlayerInteractEvent e) throws Exception
	{
		Player p = e.getPlayer();
		if(e.getAction() == Action.LEFT_CLICK_BLOCK || e.getAction() == Action.LEFT_CLICK_AIR)
		{
			int clicks = 1;
			// A missing entry means no clicks so far, so the count starts at one.
			if(AutoClicker.clickCount.get(e.getPlayer().getUniqueId()) != null)
				clicks = 1 + AutoClicker.clickCount.get(e.getPlayer().getUniqueId());
			AutoClicker.clickCount.put(e.getPlayer().getUniqueId(), clicks);
		}
	}

	public void hacks(Player p, Double rate) throws Exception
	{
		// The rate is scaled by 100 and cut to an int, and integer division by 100 then drops the
		// fraction; e.g. 12.34 becomes 1234, then 12, then 12.0.
		rate = (double) (Math.round((int) (rate * 100)) / 100);
		LoggerUtils.logHacker(p.getName(), "");
	}
}
