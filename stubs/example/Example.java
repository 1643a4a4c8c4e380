// The example: it plays the server's part. It starts the stand-in server, loads the plug-in through plugin.yml, then
// reads player actions, one a line, from the file named on its command line (or standard input), turns each into the
// server's event and prints what came of it. Lines starting with # are printed as they are.
package example;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.calvetix.anticheat.Main;
import net.calvetix.anticheat.modules.AutoClicker;
import net.calvetix.anticheat.modules.Killaura;
import net.calvetix.anticheat.modules.ScaffoldWalk;
import net.calvetix.anticheat.modules.WaterWalk;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerVelocityEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class Example {
	/**
	 * One server for the whole run, so its world and players carry over from line to line.
	 */
	private static final CraftServer server = new CraftServer();
	/**
	 * Keeps join order, which is the order report prints in; joining a name again replaces its
	 * entry.
	 */
	private static final Map<String, CraftPlayer> players = new LinkedHashMap<>();
	/**
	 * Starts empty, so the first report always prints the state.
	 */
	private static String lastState = "";

	public static void main(String[] args) throws Exception {
		JavaPlugin plugin = server.loadPlugin();
		System.out.println("enabled " + plugin.getClass().getName());
		for (Listener listener : server.getPluginManager().getListeners()) {
			System.out.println("  listener " + listener.getClass().getSimpleName());
		}
		System.out.println("  command killauracheck, executor "
				+ plugin.getCommand("killauracheck").getExecutor().getClass().getSimpleName());
		// Copied into a list so show prints each channel name quoted.
		System.out.println("  outgoing channels " + show(new ArrayList<>(server.getMessenger().getOutgoingChannels(plugin))));
		// Runs before any script line, so whatever enabling sent to the console or logged is shown
		// and cleared.
		report();
		try (BufferedReader in = new BufferedReader(
				args.length > 0 ? new FileReader(args[0]) : new InputStreamReader(System.in))) {
			for (String line; (line = in.readLine()) != null;) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					System.out.println(line);
					continue;
				}
				System.out.println("> " + line);
				// Split on runs of spaces; the first word is the verb.
				Event event = act(line.split(" +"));
				// Verbs that fire no event return null, which fails instanceof, so only
				// cancellable events print a result.
				if (event instanceof Cancellable) {
					System.out.println("  cancelled: " + event.isCancelled());
				}
				report();
			}
		}
		server.stop();
		System.out.println("disabled, Main.plugin = " + Main.plugin);
	}

	private static Event act(String[] w) throws Exception {
		switch (w[0]) {
		case "join":
			// join NAME [op]: only the word op makes the player an operator.
			players.put(w[1], server.join(w[1], w.length > 2 && w[2].equals("op")));
			return null;
		case "quit":
			server.quit(players.get(w[1]));
			return null;
		case "block":
			// block X Y Z MATERIAL sets the block without firing an event; Material.valueOf throws
			// on an unknown name.
			block(w, 1).setType(Material.valueOf(w[4]));
			return null;
		case "at": {
			CraftPlayer player = players.get(w[1]);
			// at NAME X Y Z YAW PITCH [flags…]: flags start at the eighth word, and each state
			// missing from them is reset. For example, without air the player is on the ground,
			// and without creative they are in survival.
			List<String> flags = Arrays.asList(w).subList(7, w.length);
			player.setLocation(new Location(server.world, d(w[2]), d(w[3]), d(w[4]), (float) d(w[5]), (float) d(w[6])));
			player.setOnGround(!flags.contains("air"));
			player.setSprinting(flags.contains("sprint"));
			player.setAllowFlight(flags.contains("fly"));
			// fly turns on both allowed flight and flying.
			player.setFlying(flags.contains("fly"));
			player.setGameMode(flags.contains("creative") ? GameMode.CREATIVE : GameMode.SURVIVAL);
			return null;
		}
		case "move": {
			CraftPlayer player = players.get(w[1]);
			Location from = player.getLocation();
			// move keeps the current view. A clone is passed as from, so a check that changes the
			// event's from cannot alter the location restored below.
			Location to = new Location(server.world, d(w[2]), d(w[3]), d(w[4]), from.getYaw(), from.getPitch());
			PlayerMoveEvent event = call(new PlayerMoveEvent(player, from.clone(), to));
			// A cancelled move stays put; otherwise the player goes to the event's to, which a
			// check may have replaced with a set-back.
			player.setLocation(event.isCancelled() ? from : event.getTo());
			return event;
		}
		case "hit":
			return call(new EntityDamageByEntityEvent(players.get(w[1]), players.get(w[2])));
		case "velocity":
			return call(new PlayerVelocityEvent(players.get(w[1]), new Vector(d(w[2]), d(w[3]), d(w[4]))));
		case "click":
			// click always sends a left click in the air.
			return call(new PlayerInteractEvent(players.get(w[1]), Action.LEFT_CLICK_AIR));
		case "place": {
			// place NAME X Y Z MATERIAL sets the block first, as after a real placement, and puts
			// the old type back if a check cancels.
			Block block = block(w, 2);
			Material before = block.getType();
			block.setType(Material.valueOf(w[5]));
			BlockPlaceEvent event = call(new BlockPlaceEvent(block, players.get(w[1]), true));
			if (event.isCancelled()) {
				block.setType(before);
			}
			return event;
		}
		case "break": {
			Block block = block(w, 2);
			BlockBreakEvent event = call(new BlockBreakEvent(block, players.get(w[1])));
			// break turns the block to air only when no check cancelled it.
			if (!event.isCancelled()) {
				block.setType(Material.AIR);
			}
			return event;
		}
		case "effect":
			players.get(w[1]).addPotionEffect(
					new PotionEffect(PotionEffectType.valueOf(w[2]), Integer.MAX_VALUE, Integer.parseInt(w[3])));
			return null;
		case "cmd": {
			// cmd console … or cmd NAME …; the words after the sender are joined back into the
			// command line.
			CommandSender sender = w[1].equals("console") ? server.getConsoleSender() : players.get(w[1]);
			server.dispatchCommand(sender, String.join(" ", Arrays.asList(w).subList(2, w.length)));
			return null;
		}
		case "tick":
			server.tick(Integer.parseInt(w[1]));
			// TPS is printed after ticking, so the script can follow the reading.
			System.out.println("  TPS " + Main.lag.getTPS());
			return null;
		default:
			throw new IllegalArgumentException("unknown verb " + w[0]);
		}
	}

	private static <T extends Event> T call(T event) {
		server.getPluginManager().callEvent(event);
		return event;
	}

	private static Block block(String[] w, int at) {
		// Reads three integer coordinates starting at word index at.
		return server.world.getBlockAt(Integer.parseInt(w[at]), Integer.parseInt(w[at + 1]), Integer.parseInt(w[at + 2]));
	}

	private static double d(String text) {
		return Double.parseDouble(text);
	}

	// Prints, then forgets, what each player and the console received and what the server logged, and the
	// plug-in's counters when they changed
	private static void report() throws Exception {
		for (CraftPlayer player : players.values()) {
			print(player + " got message", player.messages);
			print(player + " kicked", player.kicks);
			print(player + " teleported to", player.teleports);
			print(player + " got packet", player.getHandle().playerConnection.packets);
			print(player + " got plug-in message", player.pluginMessages);
		}
		print("console got message", server.consoleMessages);
		print("server warning:", server.warnings);
		// Killaura keeps player ids, and names swaps them for player names so the line stays
		// readable.
		String state = "clicks " + names(AutoClicker.clickCount) + ", hit in the last 25 ticks " + names(Killaura.damaged)
				+ ", packet readers " + names(Killaura.reader.keySet()) + ", bot checks " + Killaura.check
				+ ", fast placers " + ScaffoldWalk.canclePlace + ", water ticks " + waterTicks();
		if (!state.equals(lastState)) {
			System.out.println("  " + state);
			lastState = state;
		}
	}

	// Runs of the same item are printed once with their count; a long list shows its start and its end
	private static void print(String what, List<?> items) {
		List<String> runs = new ArrayList<>();
		for (int i = 0, n; i < items.size(); i += n) {
			// n counts the following items that show the same as item i; i then jumps past the
			// run, so "a","a","b" prints "a" x2 and then "b".
			for (n = 1; i + n < items.size() && Objects.equals(show(items.get(i + n)), show(items.get(i))); n++) {
			}
			runs.add("  " + what + " " + show(items.get(i)) + (n > 1 ? " x" + n : ""));
		}
		// Past 8 runs, only the first 4, a count of the rest, and the last 2 are kept. For
		// example, 10 runs give runs 1–4, "... 4 more", then runs 9 and 10.
		if (runs.size() > 8) {
			int more = runs.size() - 6;
			runs.subList(4, runs.size() - 2).clear();
			runs.add(4, "  ... " + more + " more");
		}
		runs.forEach(System.out::println);
		// The source list is cleared, so each item is reported only once.
		items.clear();
	}

	private static String show(Object item) {
		if (item instanceof String) {
			return '"' + (String) item + '"';
		}
		if (item instanceof Map.Entry) {
			Map.Entry<?, ?> message = (Map.Entry<?, ?>) item;
			return "on channel " + show(message.getKey()) + ": " + Arrays.toString((byte[]) message.getValue());
		}
		if (item instanceof List) {
			List<String> shown = new ArrayList<>();
			((List<?>) item).forEach(element -> shown.add(show(element)));
			return shown.toString();
		}
		// null and Locations print their text. Anything else, such as a packet, prints only its
		// simple class name.
		return item == null || item instanceof Location ? String.valueOf(item) : item.getClass().getSimpleName();
	}

	private static String names(Object ids) {
		String text = String.valueOf(ids);
		for (CraftPlayer player : players.values()) {
			text = text.replace(player.getUniqueId().toString(), player.getName());
		}
		return text;
	}

	/**
	 * Reads WaterWalk's private map the same way as ChecksTest, and gives null when no WaterWalk
	 * listener is registered.
	 */
	private static Object waterTicks() throws Exception {
		for (Listener listener : server.getPluginManager().getListeners()) {
			if (listener instanceof WaterWalk) {
				Field field = WaterWalk.class.getDeclaredField("waterTicks");
				field.setAccessible(true);
				return field.get(listener);
			}
		}
		return null;
	}
}
