// Stand-in for the server's org.bukkit.event.Event. For brevity it holds the cancelled state that the
// server's Cancellable events each keep; only events that implement Cancellable are treated as cancellable.
package org.bukkit.event;

public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
}
