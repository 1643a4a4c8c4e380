/*
 * Repeating task that, on each run, keeps the player in place but points them straight up with a
 * yaw of twice a value that moves by 5 at random. It stops itself once its counter passes 90.
 */
package net.calvetix.anticheat.modules;

import java.util.Random;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class AttackDirectionTask extends BukkitRunnable
{
	int ad = 0;
	int adPitch = 0;
	int adYaw = 90;
	final Player player;

	AttackDirectionTask(Player player)
	{
		this.player = player;
	}

	public void run()
	{
		Location loc = player.getLocation();
		loc.setYaw(adYaw * 2);
		loc.setPitch(-90);
		player.teleport(loc);
		// The counter is checked before it is raised, so the player is turned 92 times (counter 0
		// to 91) before the task stops.
		if(ad > 90)
		{
			ad = 0;
			this.cancel();
		}
		Random rand = new Random();
		if(rand.nextBoolean())
			adYaw -= 5;
		else
			adYaw += 5;

		adPitch++;
		ad++;
	}
}
