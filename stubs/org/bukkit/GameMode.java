// Stand-in for the server's org.bukkit.GameMode.
package org.bukkit;

public enum GameMode {
	SURVIVAL, CREATIVE, SPECTATOR
}
