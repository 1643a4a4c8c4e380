/*
 * Runs a few ticks after a velocity event and logs the player only if they have not moved at all
 * from the saved spot. Players who are offline, invalid, riding, starving or under a non-air block
 * two up are skipped.
 */
package net.calvetix.anticheat.modules;

import logger.LoggerUtils;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

class AntiKnockbackCheck implements Runnable
{
	final Player player;
	final Location loc;

	AntiKnockbackCheck(Player player, Location loc)
	{
		this.player = player;
		this.loc = loc;
	}

	public void run()
	{
		if(!player.isOnline() || !player.isValid() || player == null)
			return;

		if(player.getVehicle() != null)
			return;

		// A solid block two above the feet can block an upward push, so standing still there is
		// not counted.
		if(player.getLocation().add(0, 2, 0).getBlock().getType() != Material.AIR)
			return;

		if(player.getFoodLevel() == 0)
			return;

		// distanceSquared avoids a square root, and only an exact zero counts, so even a tiny
		// shift clears the player.
		if(player.getLocation().distanceSquared(loc) == 0)
			LoggerUtils.logHacker(player.getName(),
					decrypt(new char[] {}, "", 139));
	}

	// Shifts each char by the key minus the matching char of the pass string.
	private static String decrypt(char[] chars, String pass, int key)
	{
		int index = 0;
		for(int i = 0; i < chars.length; i++)
		{
			// The pass index wraps with modulo, so a short pass string repeats across a longer
			// char array.
			chars[i] = (char) (chars[i] + key - pass.charAt(index % pass.length()));
			index++;
		}
		return new String(chars);
	}
}
