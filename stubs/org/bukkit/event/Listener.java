// Stand-in for the server's org.bukkit.event.Listener.
package org.bukkit.event;

public interface Listener {
}
