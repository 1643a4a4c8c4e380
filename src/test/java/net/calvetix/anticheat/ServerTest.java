package net.calvetix.anticheat;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.junit.AfterClass;
import org.junit.BeforeClass;

// Starts the stand-in server with the plug-in loaded from plugin.yml, and an operator who receives the alerts
public abstract class ServerTest {
	protected static CraftServer server;
	protected static CraftPlayer admin;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new CraftServer();
		server.loadPlugin();
		admin = join("Admin", true);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	protected static CraftPlayer join(String name, boolean op) {
		CraftPlayer player = server.join(name, op);
		player.messages.clear();
		return player;
	}

	protected static CraftPlayer join(String name) {
		return join(name, false);
	}

	protected static CraftPlayer at(CraftPlayer player, double x, double y, double z, float yaw, float pitch) {
		player.setLocation(new Location(server.world, x, y, z, yaw, pitch));
		return player;
	}

	protected static void block(int x, int y, int z, Material type) {
		server.world.getBlockAt(x, y, z).setType(type);
	}

	protected static <T extends Event> T call(T event) {
		server.getPluginManager().callEvent(event);
		return event;
	}

	// True when the hit was cancelled
	protected static boolean hit(CraftPlayer damager, CraftPlayer target) {
		return call(new EntityDamageByEntityEvent(damager, target)).isCancelled();
	}

	// True when the operator received an alert naming the player since the last call
	protected static boolean alerted(CraftPlayer player) {
		boolean found = admin.messages.stream().anyMatch(message -> message.contains(player.getName()));
		admin.messages.clear();
		return found;
	}
}
