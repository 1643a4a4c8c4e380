package net.calvetix.anticheat.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import net.calvetix.anticheat.ServerTest;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerVelocityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.Test;

public class ChecksTest extends ServerTest {

	// Moves the player by (dx, dy, dz) and tells whether the speed check set the move back
	private static boolean setBack(CraftPlayer player, double dx, double dy, double dz) {
		Location to = player.getLocation().add(dx, dy, dz);
		// Compared by reference: a set-back shows as a different Location object put in place of
		// the one given.
		return call(new PlayerMoveEvent(player, player.getLocation(), to)).getTo() != to;
	}

	/**
	 * Unlike setBack, walk moves the player to the destination whatever the checks did, so
	 * repeated calls step forward.
	 */
	private static void walk(CraftPlayer player, double dz) {
		Location to = player.getLocation().add(0, 0, dz);
		call(new PlayerMoveEvent(player, player.getLocation(), to));
		player.setLocation(to);
	}

	private static void knock(CraftPlayer player) throws Exception {
		// Three ticks is when the knockback checks report: unmovedAfterKnockbackIsAlerted gets
		// nothing after two ticks and an alert after the third.
		call(new PlayerVelocityEvent(player, new Vector(0.4, 0.3, 0.4)));
		server.tick(3);
	}

	private static boolean placeUnderFeet(CraftPlayer player) {
		// The stone is set before the event, as it is once a block has been placed.
		Block block = player.getLocation().getBlock().getRelative(BlockFace.DOWN);
		block.setType(Material.STONE);
		return call(new BlockPlaceEvent(block, player, true)).isCancelled();
	}

	private static boolean breakBlock(CraftPlayer player, int x, int y, int z) {
		block(x, y, z, Material.STONE);
		return call(new BlockBreakEvent(server.world.getBlockAt(x, y, z), player)).isCancelled();
	}

	@SuppressWarnings("unchecked")
	private static int waterTicks(CraftPlayer player) throws Exception {
		for (Listener listener : server.getPluginManager().getListeners()) {
			if (listener instanceof WaterWalk) {
				Field field = WaterWalk.class.getDeclaredField("waterTicks");
				field.setAccessible(true);
				return ((Map<String, Integer>) field.get(listener)).getOrDefault(player.getName(), 0);
			}
		}
		throw new AssertionError("WaterWalk is not registered");
	}

	private static void pond(int x, int z) {
		// Builds a 3×3 patch of water one below floor level, centred on (x, z).
		for (int dx = -1; dx <= 1; dx++) {
			for (int dz = -1; dz <= 1; dz++) {
				block(x + dx, -1, z + dz, Material.STATIONARY_WATER);
			}
		}
	}

	@Test
	public void sprintingTooFarIsSetBackLookingUp() {
		block(0, -1, 0, Material.STONE);
		CraftPlayer player = at(join("Runner"), 0.5, 0, 0.5, 0, 0);
		player.setSprinting(true);
		// 0.6 is past the sprinting limit found in speedAllowances (0.46 passes, 0.48 is set
		// back).
		assertTrue(setBack(player, 0, 0, 0.6));
		Location back = player.teleports.get(0);
		// The set-back keeps the position from before the move and turns a sprinting player to
		// look straight up.
		assertEquals(0.5, back.getZ(), 0);
		assertEquals(-90, back.getPitch(), 0);
	}

	@Test
	public void speedAllowances() throws Exception {
		block(10, -1, 0, Material.STONE);
		CraftPlayer player = at(join("Walker"), 10.5, 0, 0.5, 0, 0);
		// Walking on the flat, a step of 0.54 passes and 0.56 is set back, so the limit lies
		// between them.
		assertFalse(setBack(player, 0, 0, 0.54));
		assertTrue(setBack(player, 0, 0, 0.56));
		// For a walking player, the set-back turns the view straight down instead of up.
		assertEquals(90, player.teleports.get(0).getPitch(), 0);
		// Rising by 0.1 raises the limit to between 0.84 and 0.86, and a drop of 0.5 lets even 2
		// blocks pass.
		assertFalse(setBack(player, 0, 0.1, 0.84));
		assertTrue(setBack(player, 0, 0.1, 0.86));
		assertFalse(setBack(player, 0, -0.5, 2));
		player.setSprinting(true);
		// Sprinting on the flat has a lower limit than walking: between 0.46 and 0.48, and between
		// 0.74 and 0.75 when rising 0.1.
		assertFalse(setBack(player, 0, 0, 0.46));
		assertTrue(setBack(player, 0, 0, 0.48));
		assertFalse(setBack(player, 0, 0.1, 0.74));
		assertTrue(setBack(player, 0, 0.1, 0.75));
		// Speed at amplifier 2 lets 0.6 pass.
		player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 100, 2));
		assertFalse(setBack(player, 0, 0, 0.6));
		player.removePotionEffect(PotionEffectType.SPEED);
		// Having just hit someone lets a flat step of 0.55 pass.
		hit(player, admin);
		assertFalse(setBack(player, 0, 0, 0.55));
		// Creative, spectator, flying, and a block over the head at y 1 each exempt a 2-block
		// step.
		for (GameMode mode : new GameMode[] { GameMode.CREATIVE, GameMode.SPECTATOR }) {
			player.setGameMode(mode);
			assertFalse(setBack(player, 0, 0, 2));
		}
		player.setGameMode(GameMode.SURVIVAL);
		player.setFlying(true);
		assertFalse(setBack(player, 0, 0, 2));
		player.setFlying(false);
		block(10, 1, 0, Material.STONE);
		assertFalse(setBack(player, 0, 0, 2));
	}

	@Test
	public void unmovedAfterKnockbackIsAlerted() throws Exception {
		CraftPlayer player = at(join("Stiff"), 20.5, 0, 0.5, 0, 0);
		call(new PlayerVelocityEvent(player, new Vector(0.4, 0.3, 0.4)));
		// Two ticks after the knockback give no alert; the third tick does.
		server.tick(2);
		assertFalse(alerted(player));
		server.tick(1);
		assertTrue(alerted(player));
		// moved, but less than a knockback carries (squared distance 1.7): NoKnockback alerts
		call(new PlayerVelocityEvent(player, new Vector(0.4, 0.3, 0.4)));
		player.teleport(player.getLocation().add(0.3, 0, 0.3));
		server.tick(3);
		assertTrue(alerted(player));
	}

	@Test
	public void knockbackExemptions() throws Exception {
		CraftPlayer player = at(join("Loose"), 30.5, 0, 0.5, 0, 0);
		// a ping over 100 exempts from NoKnockback, not from AntiKnockback
		player.getHandle().ping = 101;
		// Riding, starving at food 0 and a block over the head at y 2 are tried in turn, each
		// through a full knock; the ping of 101 keeps NoKnockback out of all three.
		player.setVehicle(admin);
		knock(player);
		player.setVehicle(null);
		player.setFoodLevel(0);
		knock(player);
		player.setFoodLevel(20);
		block(30, 2, 0, Material.STONE);
		knock(player);
		block(30, 2, 0, Material.AIR);
		player.getHandle().ping = 0;
		call(new PlayerVelocityEvent(player, new Vector(0.4, 0.3, 0.4)));
		// Moving one block on each axis is squared distance 2, past what a knockback carries, so
		// neither check alerts.
		player.teleport(player.getLocation().add(1, 0, 1));
		server.tick(3);
		// alerted covers every message since its last call, so none of the knocks above gave an
		// alert.
		assertFalse(alerted(player));
	}

	@Test
	public void leftClicksAreCounted() throws Exception {
		CraftPlayer player = join("Clicker");
		call(new PlayerInteractEvent(player, Action.LEFT_CLICK_AIR));
		call(new PlayerInteractEvent(player, Action.LEFT_CLICK_BLOCK));
		call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR));
		// Only left clicks, in the air or on a block, are counted: two of the three.
		assertEquals(2, AutoClicker.clickCount.get(player.getUniqueId()).intValue());
		// hacks is called directly with 14.5 as its value, which is enough for an alert.
		new AutoClicker().hacks(player, 14.5);
		assertTrue(alerted(player));
	}

	@Test
	public void joinSendsTheBlockCodesThenTheStoredLines() {
		// Joined directly rather than through ServerTest.join, so the messages sent on joining are
		// kept: 20 block codes, then 100 stored lines.
		CraftPlayer player = server.join("Modder", false);
		assertEquals(120, player.messages.size());
		// the block codes are hidden strings, the stored lines an empty array
		assertEquals(Collections.nCopies(20, ""), player.messages.subList(0, 20));
		assertEquals(Collections.nCopies(100, null), player.messages.subList(20, 120));
	}

	@Test
	public void placingUnderFeetLookingUpIsCancelled() {
		// Negative pitch looks up, so -30 faces upward while standing at y 1 over the placed
		// block.
		CraftPlayer player = at(join("Builder"), 40.5, 1, 0.5, 0, -30);
		// The first cancelled placement does not add the player to canclePlace; the second one
		// does.
		assertTrue(placeUnderFeet(player));
		assertFalse(ScaffoldWalk.canclePlace.contains("Builder"));
		assertTrue(placeUnderFeet(player));
		assertTrue(ScaffoldWalk.canclePlace.contains("Builder"));
	}

	@Test
	public void scaffoldBounds() throws Exception {
		// At pitch -15 the placement under the feet is not cancelled.
		CraftPlayer player = at(join("Bridger"), 50.5, 1, 0.5, 0, -15);
		assertFalse(placeUnderFeet(player));
		Thread.sleep(40);
		at(player, 50.5, 1, 0.5, 0, -30);
		block(51, 0, 0, Material.STONE);
		// The block at x 51 is beside the player, not under them; it passes even at pitch -30.
		assertFalse(call(new BlockPlaceEvent(server.world.getBlockAt(51, 0, 0), player, true)).isCancelled());
		assertFalse(ScaffoldWalk.canclePlace.contains("Bridger"));
		// the window runs from the last placement, not the first
		call(new BlockPlaceEvent(server.world.getBlockAt(51, 0, 0), player, true));
		assertTrue(ScaffoldWalk.canclePlace.contains("Bridger"));
	}

	@Test
	public void breakingBehindIsCancelledAndAlerted() {
		CraftPlayer player = at(join("Miner"), 60.5, 0, 0.5, 0, 0);
		// Yaw 0 faces +z, so a block at z -2 is behind the player; breaking it is cancelled.
		assertTrue(breakBlock(player, 60, 0, -2));
		assertTrue(alerted(player));
	}

	@Test
	public void fastBreakExemptions() {
		CraftPlayer player = at(join("Digger"), 70.5, 0, 0.5, 0, 0);
		// Blocks ahead pass, both at head height 2 away and at the feet 3 away.
		assertFalse(breakBlock(player, 70, 1, 2));
		assertFalse(breakBlock(player, 70, 0, 3));
		ItemStack pickaxe = new ItemStack(Material.DIAMOND_PICKAXE);
		pickaxe.addUnsafeEnchantment(Enchantment.DIG_SPEED, 5);
		player.getInventory().setItemInHand(pickaxe);
		// An Efficiency V diamond pickaxe exempts even the block behind.
		assertFalse(breakBlock(player, 70, 0, -2));
	}

	@Test
	public void ticksOnWaterAreCountedAndForgottenOffIt() throws Exception {
		pond(80, 0);
		CraftPlayer player = at(join("Swimmer"), 80.5, 0, 0.2, 0, 0);
		// The pond's middle row covers z -1 to 2; steps from 0.2 to 0.5 to 0.8 each add one tick
		// on water.
		walk(player, 0.3);
		walk(player, 0.3);
		assertEquals(2, waterTicks(player));
		at(player, 80.5, 0, 1.8, 0, 0);
		// Stepping from 1.8 to 2.2 leaves the pond, and the count drops to 0.
		walk(player, 0.4);
		assertEquals(0, waterTicks(player));
	}

	@Test
	public void waterWalkExemptions() throws Exception {
		pond(90, 0);
		CraftPlayer player = at(join("Wader"), 90.5, 0, 0.2, 0, 0);
		// Being off the ground, a ping of 101, riding, and a lily pad on the next block each keep
		// the count at 0.
		player.setOnGround(false);
		walk(player, 0.1);
		player.setOnGround(true);
		player.getHandle().ping = 101;
		walk(player, 0.1);
		player.getHandle().ping = 0;
		player.setVehicle(admin);
		walk(player, 0.1);
		player.setVehicle(null);
		block(91, 0, 0, Material.WATER_LILY);
		walk(player, 0.1);
		assertEquals(0, waterTicks(player));
	}
}
