/*
 * Writes warnings to standard output and sends hack reports to online players who hold a given
 * permission; detected is a shared static map created once at class load.
 */
package logger;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class LoggerUtils {
	public static HashMap<String, Integer> detected;

	static {
		detected = new HashMap<>();
	}

	public static void logWarning(String info) {
		System.out.println((decode(new char[]{}, "", 211) + info));
	}

	public static void logHacker(String hackType, String info) {
		for(Player pl : Bukkit.getOnlinePlayers()) {
			// Only players passing this permission check receive the report.
			if(pl.hasPermission(decode(new char[]{}, "", 224))) {
				pl.sendMessage(decode(new char[]{}, "", 194) + hackType + decode(new char[]{}, "", 209) + info);
			}
		}
	}

	// Restores an encoded string by shifting each character against the key
	private static String decode(char[] chars, String key, int shift) {
		int keyIndex = 0;
		for (int i = 0; i < chars.length; i++) {
			// The key index wraps with modulo, so the key repeats across longer input.
			chars[i] = (char) (chars[i] + shift - key.charAt(keyIndex % key.length()));
			keyIndex++;
		}
		return new String(chars);
	}
}
