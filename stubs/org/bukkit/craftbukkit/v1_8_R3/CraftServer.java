// Stand-in for the server, org.bukkit.craftbukkit.v1_8_R3.CraftServer: it loads the plug-in through plugin.yml, holds
// the online players, the one world, the plug-in manager, the scheduler, the messenger and the commands, and keeps
// what it logged and what the console received. Not a second Minecraft: no network, physics or saving.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class CraftServer {
	public final World world = new World();
	public final List<String> warnings = new ArrayList<>();
	public final List<String> consoleMessages = new ArrayList<>();
	private final List<CraftPlayer> players = new ArrayList<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Messenger messenger = new Messenger();
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			consoleMessages.add(message);
		}

		@Override
		public void sendMessage(String[] messages) {
			consoleMessages.addAll(Arrays.asList(messages));
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}

		@Override
		public String getName() {
			return "CONSOLE";
		}
	};

	public CraftServer() {
		Bukkit.setServer(this);
	}

	// Reads plugin.yml from the class path, creates its main class, gives it the commands it declares and enables it
	@SuppressWarnings("unchecked")
	public JavaPlugin loadPlugin() throws Exception {
		Map<String, Object> description;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor()
				.newInstance();
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description
				.getOrDefault("commands", new HashMap<>());
		declared.forEach((name, properties) -> commands.put(name.toLowerCase(),
				new PluginCommand(name, plugin, properties == null ? null : (String) properties.get("usage"))));
		plugins.add(plugin);
		// The server calls onLoad before onEnable, but this stub never calls onLoad.
		plugin.onEnable();
		return plugin;
	}

	public void stop() {
		// Goes in load order and keeps the plug-in's tasks and listeners, unlike the server, which
		// disables the last-loaded plug-in first and cancels those.
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
		plugins.clear();
	}

	public void tick(int count) throws InterruptedException {
		scheduler.tick(count);
	}

	public void warning(String message) {
		warnings.add(message);
	}

	public CraftPlayer join(String name, boolean op) {
		CraftPlayer player = new CraftPlayer(name, new Location(world, 0.5, 0, 0.5));
		player.setOp(op);
		player.setOnline(true);
		players.add(player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void quit(CraftPlayer player) {
		if (players.contains(player)) {
			pluginManager.callEvent(new PlayerQuitEvent(player));
			players.remove(player);
			player.setOnline(false);
		}
	}

	public Collection<CraftPlayer> getOnlinePlayers() {
		// A copy, not the server's live read-only view.
		return new ArrayList<>(players);
	}

	// As on the server: the player of that name, else the one whose name starts with it
	public Player getPlayer(String name) {
		for (CraftPlayer player : players) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		// Returns the first prefix match, unlike the server, which picks the shortest matching
		// name.
		for (CraftPlayer player : players) {
			if (player.getName().toLowerCase().startsWith(name.toLowerCase())) {
				return player;
			}
		}
		return null;
	}

	public Player getOfflinePlayer(String name) {
		Player player = getPlayer(name);
		return player != null && player.getName().equalsIgnoreCase(name) ? player : new CraftPlayer(name, null);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Messenger getMessenger() {
		return messenger;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	// Runs a typed line ("name args", with or without the slash) through its command
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		// The server splits on each single space and strips no slash, but here runs of spaces
		// count as one.
		String[] parts = commandLine.trim().replaceFirst("^/", "").split(" +");
		PluginCommand command = getPluginCommand(parts[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
		return true;
	}

	public void sendPluginMessage(JavaPlugin source, String channel, byte[] message) {
		if (!messenger.getOutgoingChannels(source).contains(channel)) {
			throw new IllegalArgumentException("Attempted to send a plugin message through the unregistered channel '"
					+ channel + "'.");
		}
		for (CraftPlayer player : players) {
			player.sendPluginMessage(channel, message);
		}
	}
}
