/*
 * Watches block placement with two handlers. One times each player's consecutive placements, and
 * the other cancels placing a block straight under one's own feet while looking upward. Their
 * state lives in static collections keyed by player name, shared by every instance, and nothing
 * here removes entries. The second handler hands other placements under the feet to
 * allowPlaceWhileFalling, which uses isAir4 to decide whether to lift a cancellation.
 */
package net.calvetix.anticheat.modules;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class ScaffoldWalk implements Listener
{

	/**
	 * Last accepted placement time in milliseconds, per player name.
	 */
	static Map<String, Long> times = new HashMap<String, Long>();
	/**
	 * Names of players who placed two blocks less than 30 ms apart; a name is appended on every
	 * such placement, so duplicates accumulate.
	 */
	public static List<String> canclePlace = new ArrayList<String>();
	static List<String> placed = Lists.newArrayList();

	public ScaffoldWalk()
	{
	}

	/**
	 * LOW priority runs before default-priority handlers such as onPlaceBlock, and the cancelled
	 * check skips placements already refused.
	 */
	@EventHandler(priority=EventPriority.LOW)
	public void onPlaceBlockSpeed(BlockPlaceEvent event) throws Exception
	{
		try 
		{
			final Player player = event.getPlayer();

			if(event.canBuild() && !event.isCancelled())
			{
				if(times.containsKey(player.getName()))
				{
					long time = System.currentTimeMillis() - times.get(player.getName());
					// The timestamp is refreshed on every accepted placement, so the gap is always
					// measured from the previous one; placements at 1000 and 1020 ms give 20,
					// under 30, and flag the name.
					times.put(player.getName(), System.currentTimeMillis());
					if(time < 30)
					{
						canclePlace.add(player.getName());
					}
				} 
				else
				{
					times.put(player.getName(), System.currentTimeMillis());
				}
			}
		} catch (Throwable t) {
			throw null;
		}
	}

	@EventHandler
	public void onPlaceBlock(BlockPlaceEvent event) throws Exception 
	{	
		try {
			Player p = event.getPlayer();
			// The block directly below the block holding the player's feet.
			Block under = p.getLocation().getBlock().getRelative(BlockFace.DOWN);
			Block block = event.getBlock();

			if(event.canBuild())
			{
				if(!under.getType().equals(Material.AIR) && !under.isLiquid())
				{
					Location loc = block.getLocation();

					// True only when the placed block occupies that spot under the player's feet.
					if(p.getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation().equals(loc))
					{
						// Bukkit pitch is negative when looking up, so below -15 means the player
						// faces upward while building beneath themselves.
						if(p.getLocation().getPitch() < -15)
						{
							event.setCancelled(true);
						} else {
							allowPlaceWhileFalling(event);
						}
					}
				}
			}
		} catch (Throwable t) {
			throw null;
		}
	}

	private void allowPlaceWhileFalling(BlockPlaceEvent e) throws Exception {
		try {
			Player p = e.getPlayer();
			// Leaves the event unchanged unless the player is airborne, surrounded by air below,
			// and pitched below -80.
			if (p.isOnGround()) return;
			if (!isAir4(p)) return;
			if (p.getLocation().getPitch() < -80) e.setCancelled(false);
		} catch (Throwable t) {
			throw null;
		}
	}

	/**
	 * True only when the block under the player's feet and its four horizontal neighbours are all
	 * AIR; a liquid or any solid block makes it false.
	 */
	public static boolean isAir4(Player p) throws Exception {
		try {
			Block block = p.getLocation().getBlock().getRelative(BlockFace.DOWN);
			return block.getType().equals(Material.AIR)
					&& block.getRelative(BlockFace.WEST).getType().equals(Material.AIR)
					&& block.getRelative(BlockFace.NORTH).getType().equals(Material.AIR)
					&& block.getRelative(BlockFace.EAST).getType().equals(Material.AIR) 
					&& block.getRelative(BlockFace.SOUTH).getType().equals(Material.AIR);
		} catch (Throwable t) {
			throw null;
		}
	}
}
