// Stand-in for the server's org.bukkit.command.Command: a named command with its usage line.
package org.bukkit.command;

public abstract class Command {
	private final String name;
	protected final String usageMessage;

	protected Command(String name, String usageMessage) {
		this.name = name;
		this.usageMessage = usageMessage;
	}

	public abstract boolean execute(CommandSender sender, String label, String[] args);
}
