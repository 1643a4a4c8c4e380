// Stand-in for the server's org.bukkit.util.NumberConversions.
package org.bukkit.util;

public final class NumberConversions {
	private NumberConversions() {
	}

	public static int floor(double num) {
		return (int) Math.floor(num);
	}
}
