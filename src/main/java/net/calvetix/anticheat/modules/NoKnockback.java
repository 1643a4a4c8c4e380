/*
 * Checks players who receive a velocity change. The check applies only when all four horizontal
 * neighbour blocks are air, the player is not exempt and the velocity has non-zero X and Z. It
 * records the position, and 3 ticks later, if the player moved less than about 1.3 blocks, it
 * cancels the event and logs the player.
 */
package net.calvetix.anticheat.modules;

import logger.LoggerUtils;
import net.calvetix.anticheat.Main;
import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerVelocityEvent;

public class NoKnockback implements Listener {
	    @EventHandler
	    public void onVelocityChange(final PlayerVelocityEvent event) {
	    	
	        final Player player = event.getPlayer();
	        new Location(player.getLocation().getWorld(), player.getLocation().getX(),
	                player.getLocation().getY(), player.getLocation().getZ());
	        // Any non-air block directly west, east, north or south at foot level skips the check.
	        if (!(player.getLocation().getBlock().getRelative(-1, 0, 0).getType() == Material.AIR
	                && player.getLocation().getBlock().getRelative(1, 0, 0).getType() == Material.AIR
	                && player.getLocation().getBlock().getRelative(0, 0, -1).getType() == Material.AIR
	                && player.getLocation().getBlock().getRelative(0, 0, 1).getType() == Material.AIR)) {
	            return;
	        }
	        // Taken now and compared in the delayed task.
	        final Location startLocation = player.getLocation();
	        if (isExempt(player)) {
	            return;
	        }
	        // Returns when the velocity's X, Y and Z sum to zero or when X or Z is zero, so purely
	        // vertical pushes are not checked. For example (0.4, 0.36, -0.4) sums to 0.36 and goes
	        // on.
	        final double abs = Math.abs(event.getVelocity().getX() + event.getVelocity().getY() + event.getVelocity().getZ());
	        if (abs == 0.0 || event.getVelocity().getX() == 0.0 || event.getVelocity().getZ() == 0.0) {
	            return;
	        }
	        // A synchronous task 3 ticks later, giving the player time to move.
	        Bukkit.getScheduler().runTaskLater(Main.plugin, new Runnable() {
	            @Override
	            public void run() {
	            	if(player == null) return;
	            	if(!player.isValid()) return;
	                // 1.7 is a squared distance, about 1.30 blocks.
	                final double distanceSquared = player.getLocation().distanceSquared(startLocation);
	                if (distanceSquared < 1.7000000000000002) {
	                    event.setCancelled(true);
	           
	                    LoggerUtils.logHacker(player.getName(), decrypt(new char[] {},
			"",
			152));
	                }
	            }
	        }, 3L);
		}

	    /**
	     * Exempts players whose server-side ping is above 100 or who are riding a vehicle.
	     */
	    private boolean isExempt(final Player player) {
	        Boolean exempt = false;
	        final EntityPlayer nmsPlayer = ((CraftPlayer) player).getHandle();
	        final double ping = nmsPlayer.ping;
	        if (ping > 100.0) {
	            exempt = true;
	        }
	        if (player.getVehicle() != null) {
	            exempt = true;
	        }

	        return exempt;
	    }
	    
		/**
		 * Same char shift as the decrypt in Killaura.
		 */
		private static String decrypt(char[] chars, String pass, int leftCrypt) {
			int xor = 0;
			for(int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] + leftCrypt - pass.charAt(xor % pass.length()));
				xor = xor + 1;
			}
			return new String(chars);
		}
	}
