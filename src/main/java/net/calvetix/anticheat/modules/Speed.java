/*
 * Checks each move that is level or rising against a distance limit and sends the player back to
 * where the move began when the limit is exceeded. The limit starts from a base chosen by whether
 * the player rises and sprints, grows with the Speed potion amplifier, and gains an extra 0.1
 * unless the player sprints and has no entry in Killaura.damaged.
 */
package net.calvetix.anticheat.modules;

import net.calvetix.anticheat.manager.EffectUtil;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Speed implements Listener
{
 
    @EventHandler
    public void onMove(PlayerMoveEvent e) throws Exception
    {
    	try {
	        Player p = e.getPlayer();
	        // Full 3D distance between the two positions, so vertical motion counts toward the
	        // total.
	        double distance = e.getFrom().toVector().distance(e.getTo().toVector());
	 
	        // Only moves longer than 0.1 that keep or gain height are checked; descending moves
	        // are ignored.
	        if (distance > 0.1 && e.getTo().getY() >= e.getFrom().getY())
	        {
	 
	            if (!p.isFlying() && !p.getGameMode().equals(GameMode.CREATIVE) && !p.getGameMode().equals(GameMode.SPECTATOR))
	            {
	 
	                // Requires air in the block above the player's feet block, so moves under a
	                // low ceiling are skipped.
	                if (p.getLocation().getBlock().getRelative(BlockFace.UP).getType().equals(Material.AIR))
	                {
	            
	                   	// Rising moves allow 0.75 (0.751 sprinting); level moves allow 0.451
	                   	// (0.470 sprinting).
	                   	double speed = e.getTo().getY() > e.getFrom().getY() ? (p.isSprinting() ? 0.751 : 0.75) : (p.isSprinting() ? 0.470 : 0.451);        
	                   	              	             
	                    if (p.hasPotionEffect(PotionEffectType.SPEED))
	                    {
	                        PotionEffect effect = EffectUtil.getPotionEffect(PotionEffectType.SPEED, p);
	                        if (effect != null) 
	                        {
	                             // Amplifier 0 adds nothing. Level example: sprinting with
	                             // amplifier 1 gives 0.470 + 1 * 0.09 = 0.56; amplifiers 4 and 5
	                             // use 0.07 per level, 6 and above use 0.046, and rising moves use
	                             // 0.12.
	                             speed += effect.getAmplifier() * (e.getTo().getY() > e.getFrom().getY() ? 0.12 : (effect.getAmplifier() >= 4 ? (effect.getAmplifier() >= 6 ? 0.046 : 0.07) : 0.09));
	                        }
	                    }

	                    if (p.isSprinting() && !Killaura.damaged.contains(p.getUniqueId())) 
	                    {
	                        if (distance > speed)
	                        {
	                            // Sends the player back to the start of the move, one block lower
	                            // when air is below their current position, and forces the view
	                            // straight up; the branch below forces it straight down.
	                            Location to = e.getFrom().subtract(0.0, (p.getLocation().getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.AIR) ? 1.0 : 0.0), 0.0);
	                            to.setPitch(-90.0F);
	                            e.setTo(to);
	                            p.teleport(e.getTo());
	                        }
	                    } else if (distance > speed + 0.1) {
               
	                            Location to = e.getFrom().subtract(0.0, (p.getLocation().getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.AIR) ? 1.0 : 0.0), 0.0);
	                            to.setPitch(90.0F);
	                            e.setTo(to);
	                            p.teleport(e.getTo());
	                    }
	                }
	            }
	        }
    	} catch (Throwable t) {
    		throw null;
    	}
    }
}
