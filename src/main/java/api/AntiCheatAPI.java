/*
 * Randomizes a player's experience for five ticks, then ResetExpTask restores it.
 */
package api;

import java.util.HashMap;
import java.util.Random;

import net.calvetix.anticheat.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class AntiCheatAPI {

	public HashMap<Player, Float> exp = new HashMap<Player, Float>();

	Player pl;

	public AntiCheatAPI(Player player) {
		this.pl = player;
	}

	public void setViolated() {
		// putIfAbsent keeps the original value if this is called again before the reset runs.
		exp.putIfAbsent(pl, pl.getExp());
		Random random = new Random();
		pl.setExp(random.nextInt(500));
		Bukkit.getScheduler().runTaskLater(Main.plugin, new ResetExpTask(this), 5L);
	}
}
