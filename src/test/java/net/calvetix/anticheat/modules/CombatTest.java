package net.calvetix.anticheat.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.calvetix.anticheat.Main;
import net.calvetix.anticheat.ServerTest;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class CombatTest extends ServerTest {

	// Reach is only checked once the server load has reached 16 TPS
	private static void fullLoad() throws Exception {
		// Capped at 200 ticks, so a reading that never reaches 16 ends the loop instead of looping
		// forever.
		for (int i = 0; i < 200 && Main.lag.getTPS() < 16; i++) {
			server.tick(1);
		}
	}

	@Test
	public void criticalHitInTheAirIsCancelledAndAlerted() {
		CraftPlayer player = join("Crit");
		// The player hangs 0.2 above a stone floor, off the ground, facing the operator two blocks
		// ahead.
		player.setOnGround(false);
		// 64.2 % 2.0 is 0.2 only to within a rounding error
		for (int floor : new int[] { 0, 64 }) {
			block(0, floor - 1, 0, Material.STONE);
			at(admin, 0.5, floor, 2.5, 180, 0);
			at(player, 0.5, floor + 0.2, 0.5, 0, 0);
			admin.messages.clear();
			assertTrue(hit(player, admin));
			assertTrue(admin.messages.get(0).contains("Crit") && admin.messages.get(0).contains("CRITICALS"));
		}
	}

	@Test
	public void criticalsExemptions() {
		block(10, -1, 0, Material.STONE);
		at(admin, 10.5, 0, 2.5, 180, 0);
		CraftPlayer player = at(join("CritFree"), 10.5, 0.2, 0.5, 0, 0);
		player.setOnGround(false);
		player.getHandle().ping = 70;
		// A ping of 70 is still checked, while 71 is exempt.
		assertTrue(hit(player, admin));
		player.getHandle().ping = 71;
		assertFalse(hit(player, admin));
		player.getHandle().ping = 0;
		// Creative mode, allowed flight, water at head height (y 1), and standing on the ground
		// each let the hit through.
		player.setGameMode(GameMode.CREATIVE);
		assertFalse(hit(player, admin));
		player.setGameMode(GameMode.SURVIVAL);
		player.setAllowFlight(true);
		assertFalse(hit(player, admin));
		player.setAllowFlight(false);
		block(10, 1, 0, Material.WATER);
		assertFalse(hit(player, admin));
		block(10, 1, 0, Material.AIR);
		player.setOnGround(true);
		assertFalse(hit(player, admin));
	}

	@Test
	public void hitFromBeyondSixBlocksIsCancelledAndAlerted() throws Exception {
		fullLoad();
		CraftPlayer player = at(join("Reacher"), 20.5, 0, 0.5, 0, 0);
		at(admin, 20.5, 0, 7.5, 180, 0);
		// Seven blocks apart is past the six-block limit.
		assertTrue(hit(player, admin));
		assertTrue(alerted(player));
	}

	@Test
	public void reachExemptions() throws Exception {
		fullLoad();
		CraftPlayer player = at(join("ReachFree"), 30.5, 0, 0.5, 0, 0);
		at(admin, 30.5, 0, 6.4, 180, 0);
		// At 5.9 blocks the hit passes; creative mode and a bow in hand exempt even 7 blocks, and
		// none of the three alerts.
		assertFalse(hit(player, admin));
		at(admin, 30.5, 0, 7.5, 180, 0);
		player.setGameMode(GameMode.CREATIVE);
		assertFalse(hit(player, admin));
		player.setGameMode(GameMode.SURVIVAL);
		player.getInventory().setItemInHand(new ItemStack(Material.BOW));
		assertFalse(hit(player, admin));
		assertFalse(alerted(player));
	}

	@Test
	public void botCheckFollowsJoinHitAndQuit() throws Exception {
		server.tick(13);
		server.warnings.clear();
		CraftPlayer leaving = at(join("BotQuit"), 40.5, 0, 0.5, 0, 0);
		CraftPlayer staying = at(join("BotStay"), 40.5, 0, 1, 0, 0);
		at(admin, 40.5, 0, 2.5, 180, 0);
		// A packet reader is kept for each player from the moment they join.
		assertTrue(Killaura.reader.containsKey(leaving.getUniqueId()));
		hit(leaving, admin);
		hit(staying, admin);
		assertTrue(Killaura.damaged.contains(leaving.getUniqueId()));
		server.tick(11);
		// Nothing is warned during the 11 ticks after the hits.
		assertTrue(server.warnings.isEmpty());
		// The bot task starts 12 ticks after the hit; it fails at NPC.spawn, whose tab-list field is a hidden string
		server.tick(1);
		assertTrue(server.warnings.get(0).contains(Killaura.class.getName()));
		// Quitting removes the player from reader and damaged and leaves the other player's entry.
		server.quit(leaving);
		assertFalse(Killaura.reader.containsKey(leaving.getUniqueId()));
		assertFalse(Killaura.damaged.contains(leaving.getUniqueId()));
		assertTrue(Killaura.damaged.contains(staying.getUniqueId()));
		// Counting 11, 1 and 13, the staying player is dropped from damaged 25 ticks after its
		// hit.
		server.tick(13);
		assertFalse(Killaura.damaged.contains(staying.getUniqueId()));
	}

	@Test
	public void eighteenthHitFacingAwayTurnsThePlayer() throws Exception {
		CraftPlayer player = at(join("Turner"), 50.5, 0, 0.5, 180, 0);
		at(admin, 50.5, 0, 2.5, 180, 0);
		for (int i = 0; i < 17; i++) {
			assertTrue(hit(player, admin));
		}
		// Seventeen hits while facing away are cancelled without turning the player; the
		// eighteenth turns them to yaw 90, pitch -90.
		assertTrue(player.teleports.isEmpty());
		assertTrue(hit(player, admin));
		Location turned = player.teleports.get(0);
		assertEquals(90, turned.getYaw(), 0);
		assertEquals(-90, turned.getPitch(), 0);
		// Over the next 100 ticks, between 86 and 99 teleports build up in all; the 5 ticks after
		// add none, so the turning has ended.
		server.tick(100);
		int turns = player.teleports.size();
		assertTrue(turns > 85 && turns < 100);
		server.tick(5);
		assertEquals(turns, player.teleports.size());
	}

	@Test
	public void attackDirectionWindow() throws Exception {
		CraftPlayer player = at(join("Aimer"), 60.5, 0, 0.5, 0, 0);
		at(admin, 60.5, 0, 2.5, 180, 0);
		// Facing the operator, the hit is not cancelled.
		assertFalse(hit(player, admin));
		at(player, 60.5, 0, 0.5, 180, 0);
		for (int i = 0; i < 17; i++) {
			hit(player, admin);
		}
		Thread.sleep(1100);
		// After a pause of 1.1 seconds the hit is still cancelled, but it no longer counts as the
		// eighteenth, so no turn follows.
		assertTrue(hit(player, admin));
		assertTrue(player.teleports.isEmpty());
	}

	@Test
	public void consoleStartsTheBotCheckOnAFoundPlayer() {
		join("Suspect");
		server.dispatchCommand(server.getConsoleSender(), "killauracheck Suspect");
		// The console gets a reply, and the check is recorded under the player's name.
		assertFalse(server.consoleMessages.isEmpty());
		assertTrue(Killaura.check.contains("Suspect"));
	}

	@Test
	public void commandPermissionArgumentsAndUnknownPlayer() {
		CraftPlayer user = join("User");
		join("Other");
		server.dispatchCommand(user, "killauracheck Other");
		// An operator is needed: the plain user gets no reply and no check is started.
		assertTrue(user.messages.isEmpty());
		assertFalse(Killaura.check.contains("Other"));
		admin.messages.clear();
		server.dispatchCommand(admin, "killauracheck");
		// Without an argument the operator gets exactly one message.
		assertEquals(1, admin.messages.size());
		server.dispatchCommand(admin, "killauracheck Nobody");
		// its own message, and not the usage as well
		assertEquals(2, admin.messages.size());
		assertFalse(Killaura.check.contains("Nobody"));
	}
}
