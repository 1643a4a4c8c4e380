/*
 * Kicks the reader's player when run; readPacket schedules it one tick later through the Bukkit
 * scheduler, so the kick runs on the main server thread and not on the Netty thread.
 */
package net.calvetix.anticheat.manager;

import org.bukkit.scheduler.BukkitRunnable;

class KickTask extends BukkitRunnable {
	final AntiKillauraReder reder;

	KickTask(AntiKillauraReder reder) {
		this.reder = reder;
	}

	public void run() {
		reder.player.kickPlayer(decrypt(new char[]{},"",224));
	}

	private static String decrypt(char[] s, String key, int magic) {
		int l = 0;
		for (int i = 0; i < s.length; i++) {
			s[i] += magic - key.charAt(l%key.length());
		l++;}
		
		return new String(s);
	}
}
