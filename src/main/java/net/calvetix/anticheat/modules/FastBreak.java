/*
 * Checks each block break that is not already cancelled. It first calls Killaura.startCheck for
 * the player, then accepts the break if the block is in the player's line of sight through air
 * within 5 blocks, or is one of the last two target blocks. If not, it takes the cosine between
 * the view direction and the direction to the block. A break below 0.8 is cancelled and logged
 * unless the held item has Efficiency. The above, below and level branches all apply the same
 * test.
 */
package net.calvetix.anticheat.modules;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import logger.LoggerUtils;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class FastBreak implements Listener
{
	@EventHandler(ignoreCancelled = true)
	public void onBlockBreak(final BlockBreakEvent event) throws Exception
	{
		Player player = event.getPlayer();
		Killaura.startCheck(player);
		// Only air counts as transparent, so any other block, glass and water included, ends the
		// sight line.
		final HashSet<Material> transp = new HashSet<>();
		List<Block> lineOfSight = new ArrayList<>();
		transp.add(Material.AIR);
		lineOfSight = player.getPlayer().getLineOfSight(transp, 5);
		boolean isReal = false;

		// The loop keeps going after a match; any matching block sets isReal.
		for(Block b : lineOfSight)
			if(b.equals(event.getBlock()))
				isReal = true;

		if(!isReal && !player.getPlayer().getLastTwoTargetBlocks(transp, 5).contains(event.getBlock()))
		{
			// The vector runs from the feet, not the eyes, to the block's corner. Normalizing it
			// makes the dot product with the unit camera direction a cosine, and 0.8 is about 37
			// degrees.
			final org.bukkit.util.Vector toBlock = event.getBlock().getLocation().toVector().subtract(
					player.getPlayer().getLocation().toVector());
			final org.bukkit.util.Vector cameraDirection = player.getPlayer().getLocation().getDirection();
			final double dot = toBlock.normalize().dot(cameraDirection);

			// The eye's block Y splits blocks above, below and level, but each branch applies the
			// identical test.
			if((player.getPlayer().getEyeLocation().getBlockY() < event.getBlock()
					.getLocation().getBlockY()))
			{
				if((dot < 0.8) && !event.getPlayer().getItemInHand()
						.containsEnchantment(Enchantment.DIG_SPEED))
				{
					event.setCancelled(true);
					LoggerUtils.logHacker(player.getName(),
							decrypt(new char[] {}, "", 205));
				}

			}
			else if(player.getPlayer().getEyeLocation().getBlockY() > event.getBlock()
					.getLocation().getBlockY())
			{
				if((dot < 0.8) && !event.getPlayer().getItemInHand()
						.containsEnchantment(Enchantment.DIG_SPEED))
				{
					event.setCancelled(true);
					LoggerUtils.logHacker(player.getName(),
							decrypt(new char[] {}, "", 205));
				}
			}
			else
			{
				if((dot < 0.8) && !event.getPlayer().getItemInHand()
						.containsEnchantment(Enchantment.DIG_SPEED))
				{
					event.setCancelled(true);
					LoggerUtils.logHacker(player.getName(),
							decrypt(new char[] {}, "", 205));
				}
			}
		}
	}

	// Shifts each char by the key minus the matching char of the pass string.
	private static String decrypt(char[] chars, String pass, int key)
	{
		int index = 0;
		for(int i = 0; i < chars.length; i++)
		{
			// The pass index wraps with modulo, so the pass string repeats across longer input.
			chars[i] = (char) (chars[i] + key - pass.charAt(index % pass.length()));
			index++;
		}
		return new String(chars);
	}
}
