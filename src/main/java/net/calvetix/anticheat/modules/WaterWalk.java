/*
 * Counts, per player name, the consecutive moves in which a player stands on the ground above a
 * full 3x3 patch of liquid. onMove gates each move by ping, by matching water under both ends of
 * the move and by nearby lily pads, then calls isOnWater for the 3x3 test. The count is cleared
 * whenever a move does not stay over matching water. blockTypes is scratch space that isOnWater
 * overwrites on each call, so results depend on calls on one instance not overlapping.
 */
package net.calvetix.anticheat.modules;

import java.util.HashMap;

import net.calvetix.anticheat.Main;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class WaterWalk implements Listener
{
    /**
     * Qualifying moves counted per player name; the entry is removed once a move leaves matching
     * water.
     */
    private HashMap<String, Integer> waterTicks = new HashMap<String, Integer>();
    /**
     * Keys 0 to 8 each hold the type of one block of the 3x3 patch tested by isOnWater.
     */
    private HashMap<Integer, Material> blockTypes = new HashMap<Integer, Material>();

    @EventHandler
    public void onMove(PlayerMoveEvent event) throws Exception 
    {
    	try {
	    	Player player = event.getPlayer();
	    	// Players whose ping exceeds 100 are skipped without touching their count.
	    	if (Main.lag.getPing(player) > 100) 
	    	{
	    		return;
	    	}
	
	    	Material typeFrom = event.getFrom().getBlock().getRelative(0, -1, 0).getType();
	    	Material typeTo = event.getTo().getBlock().getRelative(0, -1, 0).getType();
	    	// The blocks under the start and end of the move must be the same kind of water; one
	    	// flowing and one stationary falls to the else branch and clears the count.
	    	if (((typeFrom == Material.WATER) && (typeTo == Material.WATER)) || ((typeFrom == Material.STATIONARY_WATER) && (typeTo == Material.STATIONARY_WATER))) 
	    	{
	    		Material playerBlock1 = event.getFrom().getBlock().getType();
	    		Material playerBlock2 = event.getFrom().getBlock().getRelative(1, 0, 0).getType();
	    		Material playerBlock3 = event.getFrom().getBlock().getRelative(-1, 0, 0).getType();
	    		Material playerBlock4 = event.getFrom().getBlock().getRelative(0, 0, 1).getType();
	    		Material playerBlock5 = event.getFrom().getBlock().getRelative(0, 0, -1).getType();
	    		Material playerBlock6 = event.getFrom().getBlock().getRelative(1, 0, 1).getType();
	    		Material playerBlock7 = event.getFrom().getBlock().getRelative(-1, 0, -1).getType();
	    		Material playerBlock8 = event.getFrom().getBlock().getRelative(-1, 0, 1).getType();
	    		Material playerBlock9 = event.getFrom().getBlock().getRelative(1, 0, -1).getType();
	    		// A lily pad at foot level anywhere in the 3x3 around the start position ends the
	    		// check and keeps the existing count.
	    		if ((playerBlock1 == Material.WATER_LILY) || (playerBlock2 == Material.WATER_LILY)
	    				|| (playerBlock3 == Material.WATER_LILY) || (playerBlock4 == Material.WATER_LILY)
	    				|| (playerBlock5 == Material.WATER_LILY) || (playerBlock6 == Material.WATER_LILY)
	    				|| (playerBlock7 == Material.WATER_LILY) || (playerBlock8 == Material.WATER_LILY)
	    				|| (playerBlock9 == Material.WATER_LILY)) 
	    		{
	    			return;
	    		}
	
	    		// Counting needs the player out of vehicles, reported on the ground, and over nine
	    		// liquid blocks; if any of these fails the count stays as it was.
	    		if (!player.isInsideVehicle() && player.isOnGround() && isOnWater(event.getPlayer().getLocation().getBlock().getRelative(0, -1, 0).getLocation())) 
	    		{
	    			if (this.waterTicks.containsKey(player.getName())) 
	    			{
	    				int ticks = this.waterTicks.get(player.getName());
	
	    				ticks++;
	
	    				this.waterTicks.put(player.getName(), ticks);
	    			}
	    			else 
	    			{
	    				// The first qualifying move starts the count at 1 and later ones add 1, so
	    				// three in a row give 3.
	    				this.waterTicks.put(player.getName(), 1);
	    			}
	    		}
	    	} 
	    	else
	    	{
	    		this.waterTicks.remove(player.getName());
	    	}
    	} catch (Throwable t) {
    		throw null;
    	}
    }


    public boolean isOnWater(Location loc) throws Exception {
    	try {
    		boolean onWater = false;
    		
    		// The centre block and its eight horizontal neighbours, all at the given height.
    		Location locBlock1 = loc.getBlock().getLocation();
    		Location locBlock2 = loc.getBlock().getRelative(1, 0, 0).getLocation();
    		Location locBlock3 = loc.getBlock().getRelative(-1, 0, 0).getLocation();
    		Location locBlock4 = loc.getBlock().getRelative(0, 0, 1).getLocation();
    		Location locBlock5 = loc.getBlock().getRelative(0, 0, -1).getLocation();
    		Location locBlock6 = loc.getBlock().getRelative(1, 0, 1).getLocation();
    		Location locBlock7 = loc.getBlock().getRelative(-1, 0, -1).getLocation();
    		Location locBlock8 = loc.getBlock().getRelative(-1, 0, 1).getLocation();
    		Location locBlock9 = loc.getBlock().getRelative(1, 0, -1).getLocation();

    		this.blockTypes.put(0, locBlock1.getBlock().getType());
    		this.blockTypes.put(1, locBlock2.getBlock().getType());
    		this.blockTypes.put(2, locBlock3.getBlock().getType());
    		this.blockTypes.put(3, locBlock4.getBlock().getType());
    		this.blockTypes.put(4, locBlock5.getBlock().getType());
    		this.blockTypes.put(5, locBlock6.getBlock().getType());
    		this.blockTypes.put(6, locBlock7.getBlock().getType());
    		this.blockTypes.put(7, locBlock8.getBlock().getType());
    		this.blockTypes.put(8, locBlock9.getBlock().getType());

    		int count = 0;

    		// Goes over all nine keys; water and lava, flowing or stationary, each count as one.
    		for (int i : this.blockTypes.keySet()) 
    		{
    			if (((this.blockTypes.get(i) == Material.WATER)
    					|| (this.blockTypes.get(i) == Material.STATIONARY_WATER)
    					|| (this.blockTypes.get(i) == Material.LAVA) || (this.blockTypes
    							.get(i) == Material.STATIONARY_LAVA))) 
    			{
    				count++;
    			}
    		}

    		// Only a full patch counts: eight liquid blocks and one stone give a count of 8 and
    		// return false.
    		if (count == 9) 
    		{
    			onWater = true;
    		}

    		return onWater;
    	} catch (Throwable t) {
    		throw null;
    	}
    }
}
