// Stand-in for the server's org.bukkit.plugin.messaging.Messenger: the outgoing channels each plug-in registered.
package org.bukkit.plugin.messaging;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.plugin.java.JavaPlugin;

public class Messenger {
	private final Map<JavaPlugin, Set<String>> outgoing = new HashMap<>();

	public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) {
		outgoing.computeIfAbsent(plugin, p -> new HashSet<>()).add(channel);
	}

	public Set<String> getOutgoingChannels(JavaPlugin plugin) {
		// This returns the stored set itself, while Bukkit returns an unmodifiable copy.
		return outgoing.getOrDefault(plugin, new HashSet<>());
	}
}
