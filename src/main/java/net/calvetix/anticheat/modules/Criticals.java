/*
 * Cancels and logs damage to a player when the attacker seems to be airborne at a height whose
 * value modulo 2 is 0.2, above a solid block, with no flight allowed. The attacker must also be
 * outside creative mode and not beside liquid, and a ping above 70 exempts them. Any exception,
 * such as from a damager that is not a player, ends the check quietly. fixLocation moves a
 * location's X down to a lower whole number when X sits just past a rounding point.
 */
package net.calvetix.anticheat.modules;

import logger.HackType;
import logger.LoggerUtils;

import net.calvetix.anticheat.Main;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftFish;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.util.NumberConversions;

@SuppressWarnings("deprecation")
public class Criticals implements Listener {

    public static boolean hasCriticals(final Player player) throws Exception {
        return false;
    }
    
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onCritical(final EntityDamageByEntityEvent event) throws Exception {
        if (!(event.getEntity() instanceof Player)) {
			return;
		}
        try {
            // The damager is cast without a type check; a damager that is not a player throws
            // here, and the catch below absorbs it.
            final Player p = (Player) event.getDamager();
            if (p.getGameMode().equals(GameMode.CREATIVE)) {
				return;
			}
            if (p.getLocation().getBlock().getRelative(BlockFace.DOWN).isLiquid()) {
				return;
			}
            if (p.getLocation().getBlock().getRelative(BlockFace.UP).isLiquid()) {
				return;
			}
            // Y modulo 2 must be 0.2 to within 1e-6; e.g. y = 64.2 leaves 0.2 and matches, while y
            // = 64.0 leaves 0 and does not.
            if (!p.isOnGround() && !p.getAllowFlight() && Math.abs(p.getLocation().getY() % 2.0 - 0.2) < 1.0E-6 && p.getLocation().getBlock().getRelative(BlockFace.DOWN).getType().isSolid()) {
                // Attackers whose ping, as Main.lag reports it, is above 70 ms are let through, so
                // lag alone does not flag them.
                if (Main.lag.getPing(p) > 70) {
					return;
				}
                event.setCancelled(true);
                LoggerUtils.logHacker(p.getName(), HackType.CRITICALS.toString());

            }
            if (!(event.getDamager() instanceof CraftFish)) {
				return;
			}
        }
        catch (Exception ex) {
            return;
        }
    }
    
    @EventHandler
    public void onPlayerMove(final PlayerMoveEvent event) throws Exception {
        final int moveX = Math.abs(this.fixLocation(event.getFrom().getBlock().getLocation()).getBlockX() - this.fixLocation(event.getTo().getBlock().getLocation()).getBlockX());
        final int moveY = Math.abs(this.fixLocation(event.getFrom().getBlock().getLocation()).getBlockY() - this.fixLocation(event.getTo().getBlock().getLocation()).getBlockY());
        final int moveZ = Math.abs(this.fixLocation(event.getFrom().getBlock().getLocation()).getBlockZ() - this.fixLocation(event.getTo().getBlock().getLocation()).getBlockZ());
    }
    
    public Location fixLocation(final Location loc) throws Exception {
        double x = loc.getX();
        // The offset is x minus its rounded value plus 0.01; e.g. x = 10.2 gives 0.21, which is
        // below 0.30, so x becomes floor(10.2) - 1 = 9. Y and Z pass through unchanged.
        final double xPrecision = x - Math.round(x) + 0.01;
        if (xPrecision < 0.30) {
            x = NumberConversions.floor(loc.getX()) - 1;
        }
        return new Location(loc.getWorld(), x, loc.getY(), loc.getZ());
    }
}
