// Stand-in for the server's org.bukkit.scheduler.BukkitScheduler: runs tasks on server ticks, paced at 20 ticks a
// second of real time. Ticks run when the server is ticked (CraftServer.tick), on the thread that ticks it, so the
// asynchronous tasks run there too. A task that throws is logged once and, if repeating, goes on.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final List<Task> tasks = new ArrayList<>();
	private long currentTick;
	private long lastTickMillis;
	private int lastId;

	static final class Task {
		final Runnable runnable;
		final long period;
		long nextRun;
		boolean cancelled;
		boolean failed;

		Task(Runnable runnable, long nextRun, long period) {
			this.runnable = runnable;
			this.nextRun = nextRun;
			this.period = period;
		}
	}

	// period -1 runs once; a repeating period under 1 means every tick
	Task schedule(Runnable runnable, long delay, long period) {
		Task task = new Task(runnable, currentTick + Math.max(0, delay), period);
		tasks.add(task);
		return task;
	}

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		schedule(task, delay, Math.max(1, period));
		return ++lastId;
	}

	public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
		schedule(task, delay, -1);
	}

	public void runTaskLaterAsynchronously(JavaPlugin plugin, Runnable task, long delay) {
		schedule(task, delay, -1);
	}

	public void tick(int count) throws InterruptedException {
		for (int n = 0; n < count; n++) {
			long wait = lastTickMillis + 50 - System.currentTimeMillis();
			if (wait > 0) {
				Thread.sleep(wait);
			}
			lastTickMillis = System.currentTimeMillis();
			currentTick++;
			for (Task task : new ArrayList<>(tasks)) {
				if (!task.cancelled && task.nextRun <= currentTick) {
					run(task);
					task.nextRun = currentTick + task.period;
					task.cancelled |= task.period < 0;
				}
				if (task.cancelled) {
					tasks.remove(task);
				}
			}
		}
	}

	private void run(Task task) {
		try {
			task.runnable.run();
		} catch (Throwable e) {
			if (!task.failed) {
				Bukkit.getServer().warning("Task " + task.runnable.getClass().getName() + " generated an exception: " + e);
			}
			task.failed = true;
		}
	}
}
