package net.calvetix.anticheat.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import net.calvetix.anticheat.Main;
import net.calvetix.anticheat.ServerTest;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.potion.PotionEffectType;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ManagerTest extends ServerTest {
	/**
	 * JUnit makes a new folder before each test and deletes it after.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void tpsFollowsTheTicksAndPingComesFromTheConnection() throws Exception {
		// Fifty ticks drive the plug-in's own task; the bounds only require a reading that is live
		// and at most twenty.
		server.tick(50);
		double tps = Main.lag.getTPS();
		assertTrue(tps > 5 && tps <= 20);
		// Ping is read from the connection handle's ping field, so setting that field is enough.
		admin.getHandle().ping = 42;
		assertEquals(42, Main.lag.getPing(admin));
	}

	@Test
	public void tpsIsARunningAverageCappedAtTwenty() throws Exception {
		// A separate LagCore keeps these runs from touching Main.lag.
		LagCore lag = new LagCore(Main.plugin);
		TpsTask task = new TpsTask(lag);
		// The task's counters are public fields that are set directly before each run.
		task.ticks = 19;
		task.run();
		assertEquals(20, lag.getTPS(), 0);
		// From a stored reading of 10, one run gives 15.
		lag.tps = 10;
		task.ticks = 18;
		task.currentSec = 0;
		task.run();
		assertEquals(15, lag.getTPS(), 0);
		// getTPS caps the stored value, so 25 reads as 20.
		lag.tps = 25;
		assertEquals(20, lag.getTPS(), 0);
	}

	@Test
	public void playerFileKeepsFlagsBanStatusAndReports() throws Exception {
		// Manager takes a full file path as its name.
		String name = new File(folder.getRoot(), "Flagged.yml").getAbsolutePath();
		Manager.create(name);
		assertTrue(Manager.exists(name));
		// Flags add up: 2 then 3 gives 5.
		Manager.addFlag(name, 2);
		Manager.addFlag(name, 3);
		assertEquals(5, Manager.getFlags(name).intValue());
		Manager.resetFlags(name);
		assertEquals(0, Manager.getFlags(name).intValue());
		Manager.setBanStatus(name, true);
		assertTrue(Manager.getBanStatus(name));
		// The report count starts empty, so adding 4 gives 4.
		Manager.addReportCount(name, 4);
		assertEquals(4, Manager.getReportCount(name).intValue());
	}

	@Test
	public void missingPlayerFile() throws Exception {
		String name = new File(folder.getRoot(), "Nobody.yml").getAbsolutePath();
		assertFalse(Manager.exists(name));
		// Reading a file that does not exist gives null counts and a false ban status.
		assertNull(Manager.getFlags(name));
		assertNull(Manager.getReportCount(name));
		assertFalse(Manager.getBanStatus(name));
		// Writing to a file that does not exist does not create it.
		Manager.addFlag(name, 1);
		Manager.setBanStatus(name, true);
		assertFalse(Manager.exists(name));
	}

	@Test
	public void alertsAreHiddenPerCheatTypeAndTheStateSerialized() {
		NoCheatPlayer record = new NoCheatPlayer(UUID.randomUUID());
		// Hiding is per type: hiding REACH leaves SPEED shown.
		record.addHiddenAlert(CheatType.REACH);
		assertFalse(record.hasAlertShown(CheatType.REACH));
		assertTrue(record.hasAlertShown(CheatType.SPEED));
		record.removeHiddenAlert(CheatType.REACH);
		assertTrue(record.hasAlertShown(CheatType.REACH));
		record.setBlocksMined(3.0);
		// every value goes under the one hidden key, so the last one put stays
		assertEquals(Collections.singletonList(3.0), new ArrayList<>(record.serialize().values()));
	}

	@Test
	public void effectsAreAddedAndRemoved() throws Exception {
		CraftPlayer player = join("Potion");
		assertNull(EffectUtil.getPotionEffect(PotionEffectType.SPEED, player));
		// The three-argument addPE takes an amplifier.
		EffectUtil.addPE(player, PotionEffectType.SPEED, 2);
		assertEquals(2, EffectUtil.getPotionEffect(PotionEffectType.SPEED, player).getAmplifier());
		EffectUtil.rmvPE(player, PotionEffectType.SPEED);
		assertFalse(player.hasPotionEffect(PotionEffectType.SPEED));
		// The four-argument form takes a duration and then an amplifier; the 40-tick duration is
		// read back from the player.
		EffectUtil.addPE(player, PotionEffectType.SPEED, 40, 1);
		assertEquals(40, player.getActivePotionEffects().iterator().next().getDuration());
		// the remembered effect gives way to the new one, is kept beside another type, and is forgotten once gone
		assertEquals(1, EffectUtil.getPotionEffect(PotionEffectType.SPEED, player).getAmplifier());
		EffectUtil.addPE(player, PotionEffectType.JUMP, 1);
		// With SPEED and JUMP both active, the record for "Potion" holds two entries.
		EffectUtil.updateEffects(player);
		assertEquals(2, EffectUtil.playerEffects.get("Potion").size());
		EffectUtil.rmvPE(player, PotionEffectType.SPEED);
		assertNull(EffectUtil.getPotionEffect(PotionEffectType.SPEED, player));
	}

	@Test
	public void fakePlayerSendsNoPacket() throws Exception {
		CraftPlayer player = join("Viewer");
		// The fake player stands at the viewer's own location.
		FakePlayer fake = new FakePlayer(player.getLocation(), player, true);
		fake.spawn();
		fake.addToTablist();
		// the packet fields are hidden strings, and sendPacket cannot find the server's version
		assertTrue(player.getHandle().playerConnection.packets.isEmpty());
		// On this server, destroy throws instead of sending anything.
		assertThrows(StringIndexOutOfBoundsException.class, fake::destroy);
	}
}
