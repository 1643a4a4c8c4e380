// Stand-in for the server's org.bukkit.scheduler.BukkitRunnable: a task that schedules and cancels itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	private BukkitScheduler.Task task;

	public void cancel() {
		if (task == null) {
			throw new IllegalStateException("Not scheduled yet");
		}
		task.cancelled = true;
	}

	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		// Scheduling again here replaces the task, while Bukkit throws IllegalStateException.
		task = Bukkit.getScheduler().schedule(this, delay, Math.max(1, period));
	}

	public void runTaskLater(JavaPlugin plugin, long delay) {
		task = Bukkit.getScheduler().schedule(this, delay, -1);
	}
}
