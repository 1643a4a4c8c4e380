/*
 * Restores the experience value AntiCheatAPI saved, then removes the entry so a later violation
 * saves afresh.
 */
package api;

import org.bukkit.scheduler.BukkitRunnable;

class ResetExpTask extends BukkitRunnable {
	final AntiCheatAPI owner;

	ResetExpTask(AntiCheatAPI api) {
		this.owner = api;
	}

	public void run() {
		if (!this.owner.exp.containsKey(this.owner.pl)) return;
		this.owner.pl.setExp(this.owner.exp.get(this.owner.pl).floatValue());
		this.owner.exp.remove(this.owner.pl);
	}
}
