// Stand-in for the server's org.bukkit.craftbukkit.v1_8_R3.util.CraftChatMessage.
package org.bukkit.craftbukkit.v1_8_R3.util;

import net.minecraft.server.v1_8_R3.IChatBaseComponent;

public final class CraftChatMessage {
	private CraftChatMessage() {
	}

	public static IChatBaseComponent[] fromString(String message) {
		// This returns one component for the whole text, while the server splits the text at
		// colour codes and line breaks.
		return new IChatBaseComponent[] { new IChatBaseComponent(message) };
	}
}
