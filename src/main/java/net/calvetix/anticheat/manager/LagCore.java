/*
 * Estimates server ticks per second and reads player ping. The constructor schedules a TpsTask
 * every tick starting immediately, and that task updates tps.
 */
package net.calvetix.anticheat.manager;

import net.calvetix.anticheat.Main;
import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class LagCore implements Listener {
	public Main plugin;
	double tps;
 
	public LagCore(Main plugin) {
		this.plugin = plugin;
		Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new TpsTask(this), 0, 1);

	}

	public double getTPS() throws Exception {
		
		// Adds one and caps the result at 20, so a stored 18.5 reads as 19.5 and a stored 19.6
		// reads as 20.0.
		return tps + 1.0 > 20 ? 20.0 : tps + 1.0;
	}

	public int getPing(Player player) throws Exception {
		CraftPlayer cp = (CraftPlayer) player;
		EntityPlayer ep = cp.getHandle();
		return ep.ping;

	}

}
