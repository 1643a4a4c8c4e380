/*
 * Command handler that, for a sender holding the permission and giving exactly one player name,
 * finds that online player and starts Killaura.startCheck on them. Each outcome replies with a
 * Main.prefix message.
 */
package net.calvetix.anticheat.modules;

import net.calvetix.anticheat.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class KillauraCheck implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		
		// Without the permission it returns true with no reply, so Bukkit prints no usage text.
		if(!sender.hasPermission(decrypt(new char[] {},
			"",
			120))) {
			return true;
		}
		
		if(args.length == 1) {
			Player target = Bukkit.getPlayer(args[0]);
			if(target == null) {
				sender.sendMessage(Main.prefix+decrypt(new char[] {},
			"",
			159));
			} else {
				sender.sendMessage(Main.prefix+decrypt(new char[] {},
			"",
			151));
				// startCheck does nothing if this player's sequence is already running.
				Killaura.startCheck(target);
			}
		} else {
			sender.sendMessage(Main.prefix+decrypt(new char[] {},
			"",
			200));
			return true;
		}
		return true;
	}
	
	/**
	 * Same char shift as the decrypt in Killaura.
	 */
	private static String decrypt(char[] chars, String pass, int leftCrypt) {
		int xor = 0;
		for(int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] + leftCrypt - pass.charAt(xor % pass.length()));
			xor = xor + 1;
		}
		return new String(chars);
	}
}
