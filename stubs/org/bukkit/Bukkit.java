// Stand-in for the server's org.bukkit.Bukkit: hands out the one running server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static CraftServer server;

	private Bukkit() {
	}

	public static CraftServer getServer() {
		return server;
	}

	/**
	 * Replaces any earlier server, unlike Bukkit, which throws when the server is set a second
	 * time.
	 */
	public static void setServer(CraftServer server) {
		Bukkit.server = server;
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}

	public static Player getPlayer(String name) {
		return server.getPlayer(name);
	}

	public static Player getOfflinePlayer(String name) {
		return server.getOfflinePlayer(name);
	}
}
