/*
 * Listens for velocity pushes on a player, saves where the player stood at that moment and queues
 * an AntiKnockbackCheck against that spot.
 */
package net.calvetix.anticheat.modules;

import net.calvetix.anticheat.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerVelocityEvent;

@SuppressWarnings("deprecation")
public class AntiKnockback implements Listener
{
	@EventHandler
	public void onPlayerVelocity(PlayerVelocityEvent event) throws Exception
	{
		Player player = event.getPlayer();
		Location loc = player.getLocation();
		// The check runs 3 ticks later on the main server thread, which gives the push time to
		// move the player before the positions are compared.
		Bukkit.getScheduler().runTaskLater(Main.plugin, new AntiKnockbackCheck(player, loc), 3L);
	}
}
