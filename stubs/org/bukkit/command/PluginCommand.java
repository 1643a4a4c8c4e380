// Stand-in for the server's org.bukkit.command.PluginCommand: a command of a plug-in's plugin.yml, run through its executor.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command {
	private final JavaPlugin owner;
	private CommandExecutor executor;

	public PluginCommand(String name, JavaPlugin owner, String usage) {
		super(name, usage == null ? "/" + name : usage);
		this.owner = owner;
	}

	public JavaPlugin getPlugin() {
		return owner;
	}

	public CommandExecutor getExecutor() {
		return executor;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	// As on the server: a command whose executor answers false shows its usage to the sender
	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		if (executor == null) {
			return false;
		}
		boolean success = executor.onCommand(sender, this, label, args);
		if (!success && !usageMessage.isEmpty()) {
			sender.sendMessage(usageMessage.replace("<command>", label));
		}
		return success;
	}
}
