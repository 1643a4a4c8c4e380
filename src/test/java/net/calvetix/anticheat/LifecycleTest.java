/*
 * Takes the plug-in through a whole enable and disable on its own CraftServer, not the shared one
 * from ServerTest. Enabling must set Main.plugin and register twelve listener classes, the
 * killauracheck executor and one outgoing channel. While the TPS reading is still low, a hit from
 * far away must get through. After ticking, the TPS reading must rise. Stopping must set
 * Main.plugin back to null.
 */
package net.calvetix.anticheat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.calvetix.anticheat.modules.AntiKnockback;
import net.calvetix.anticheat.modules.AttackDirection;
import net.calvetix.anticheat.modules.AutoClicker;
import net.calvetix.anticheat.modules.ClientModBlocker;
import net.calvetix.anticheat.modules.Criticals;
import net.calvetix.anticheat.modules.FastBreak;
import net.calvetix.anticheat.modules.Killaura;
import net.calvetix.anticheat.modules.KillauraCheck;
import net.calvetix.anticheat.modules.NoKnockback;
import net.calvetix.anticheat.modules.Reach;
import net.calvetix.anticheat.modules.ScaffoldWalk;
import net.calvetix.anticheat.modules.Speed;
import net.calvetix.anticheat.modules.WaterWalk;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Test;

public class LifecycleTest {

	@Test
	public void enableRegistersEverythingAndDisableClearsThePlugin() throws Exception {
		CraftServer server = new CraftServer();
		JavaPlugin plugin = server.loadPlugin();
		assertSame(plugin, Main.plugin);
		// Classes are compared as a set, so listener order and repeated instances of one class do
		// not matter.
		Set<Class<?>> listeners = new HashSet<>();
		for (Listener listener : server.getPluginManager().getListeners()) {
			listeners.add(listener.getClass());
		}
		assertEquals(new HashSet<>(Arrays.asList(Criticals.class, Speed.class, Killaura.class, Reach.class,
				NoKnockback.class, AutoClicker.class, ClientModBlocker.class, ScaffoldWalk.class, AntiKnockback.class,
				AttackDirection.class, FastBreak.class, WaterWalk.class)), listeners);
		assertTrue(plugin.getCommand("killauracheck").getExecutor() instanceof KillauraCheck);
		assertEquals(1, server.getMessenger().getOutgoingChannels(plugin).size());

		// Right after the start the server load is below 16 TPS, so a hit from 10 blocks is not checked for reach
		CraftPlayer far = server.join("Far", false);
		CraftPlayer away = server.join("Away", false);
		far.setLocation(new Location(server.world, 0.5, 0, 0.5));
		away.setLocation(new Location(server.world, 0.5, 0, 10.5));
		EntityDamageByEntityEvent hit = new EntityDamageByEntityEvent(far, away);
		server.getPluginManager().callEvent(hit);
		// The hit from 10 blocks is not cancelled because the reach check is skipped at this load.
		assertFalse(hit.isCancelled());

		// Forty ticks give the plug-in's TPS task time to produce a reading above 1.
		server.tick(40);
		assertTrue(Main.lag.getTPS() > 1);
		// Stopping disables the plug-in, and disabling clears the static Main.plugin.
		server.stop();
		assertNull(Main.plugin);
	}
}
