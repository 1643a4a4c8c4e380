/*
 * Watches players who hit entities and, for each, shows that player alone a short-lived NPC that
 * is moved around them. On join a per-player AntiKillauraReder is created, stored by UUID in the
 * shared reader map and injected; on quit it is uninjected and removed. A hit by a player adds
 * them to the damaged list for 25 ticks and calls startCheck. startCheck spawns the NPC,
 * repositions it every tick from positions in front of or behind the player, and destroys it after
 * the sequence ends. The check list stops one player having two sequences at once.
 */
package net.calvetix.anticheat.modules;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.calvetix.anticheat.Main;
import net.calvetix.anticheat.manager.AntiKillauraReder;
import net.calvetix.anticheat.manager.NPC;
import net.minecraft.server.v1_8_R3.ItemStack;
import net.minecraft.server.v1_8_R3.Items;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class Killaura implements Listener {
	/**
	 * UUIDs of players who dealt a hit in the last 25 ticks; it is synchronized because entries
	 * are removed from an asynchronous scheduler task.
	 */
	public static List<UUID> damaged = Collections.synchronizedList(new ArrayList<>());
	public static ArrayList<String> re = new ArrayList<String>();
	/**
	 * Names of players whose NPC sequence is running; startCheck adds the name and the task
	 * removes it when it finishes.
	 */
	public static ArrayList<String> check = new ArrayList<String>();
	public static HashMap<String, String> rnd = new HashMap<String, String>();
	/**
	 * Latest NPC per player name, overwritten on every run of the sequence.
	 */
	public static HashMap<String, NPC> npc = new HashMap<String, NPC>();
	/**
	 * Packet readers by player UUID, filled in onJoin and emptied in onQuit.
	 */
	public static HashMap<UUID, AntiKillauraReder> reader = new HashMap<UUID, AntiKillauraReder>();
	@EventHandler
	public void onQuit(PlayerQuitEvent event) {

		Player player = event.getPlayer();

		try {

			// If no reader was stored, get returns null and the NullPointerException lands in the
			// empty catch, so the damaged entry below is then left for the timed task to clear.
			reader.get(player.getUniqueId()).uninject();
			reader.remove(player.getUniqueId());

			if (damaged.contains(player.getUniqueId())) {
				damaged.remove(player.getUniqueId());
			}
		} catch (Exception e) {
		}
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();

		try {
			AntiKillauraReder packetReader = new AntiKillauraReder(player);
			// The reader is stored before inject, so if inject throws, the map still holds it and
			// onQuit will still call uninject on it.
			reader.put(player.getUniqueId(), packetReader);
			packetReader.inject();
		} catch (Exception e) {
		}

	}

	@EventHandler
	public void onEntityDamage(EntityDamageByEntityEvent event) {

		if (event.getDamager() instanceof Player) {
			Player player = (Player) event.getDamager();
			// Called on every hit; startCheck itself ignores players already in the check list.
			startCheck(player);

			// Only the first hit adds the player, so later hits inside the window do not extend
			// it; the entry is removed 25 ticks later (20 + 5, about 1.25 seconds at 20 ticks per
			// second).
			if (!damaged.contains(player.getUniqueId())) {
				damaged.add(player.getUniqueId());
				Bukkit.getScheduler().runTaskLaterAsynchronously(Main.plugin, new BukkitRunnable() {

					@Override
					public void run() {
						if (Killaura.damaged.contains(player.getUniqueId())) {
							Killaura.damaged.remove(player.getUniqueId());
						}

					}
				}, 20 + 5);
			}

		}
	}

	static double yOffset = 0.0D;

	public Killaura() {
		yOffset = 4.4D;
	}

	public static void startCheck(final Player player) {
		if (!check.contains(player.getName())) {
			check.add(player.getName());
			UUID.randomUUID().toString().replace(decrypt(new char[] {},
					"",
					162), "").substring(0, 6);

			// Moves a fake NPC around the player for a few ticks, then removes it
			new BukkitRunnable() {
				int ticks;
				double bewegung;
				// The name comes from a random online player, possibly the checked player. The
				// start point is 3.6 blocks behind the player plus a world-axis offset, so the
				// offset does not turn with the player's facing.
				NPC bot = new NPC(Killaura.getrandomName(), getBlockBehindOfPlayer(player, 3.6).clone().add(2.4, 3.3, 4.25));
				int runs;

				public void run() {

					// The NPC is spawned for this player only on the first run; later runs just
					// move it.
					if (this.runs == 0) {
						bot.spawn(player);
					}
					
					Location lookUpTarget = null;
					// Negative pitch means looking up, so below -40 degrees the NPC is put at a
					// fixed offset above the player instead of in front.
					if (player.getLocation().getPitch() < -40) {
						lookUpTarget = player.getLocation().clone().add(3.4, 3.5, 3.7);
					}
					// runs reaches 16 on the seventeenth call, 12 ticks after the start plus 16
					// ticks. The task then destroys the NPC, stops the timer and frees the name
					// for a new check.
					if (this.runs > 15) {
						try {
							bot.destroy(player);
						} catch (Exception e) {
							e.printStackTrace();
						}
						cancel();
						check.remove(player.getName());
						return;
					}
					bot.teleport(player, getBlockBevorOfPlayer(player, 3.0).clone().add(-2.3, 5.0, 4.0));
					if (lookUpTarget == null) {
						// ticks rises by one with each run, so runs 0 to 9 use this spot.
						if (this.ticks < 10) {
							bot.teleport(player, getBlockBevorOfPlayer(player, 4.3).clone().add(3.3, 3.90, 2.1));
						} else if (this.ticks <= 15) {
							bot.teleport(player, getBlockBevorOfPlayer(player, 3.4).clone().add(3.1, 3.9, 2.5));
							bot.destroy(player);
						} else if (this.ticks <= 17) {
							bot.teleport(player, getBlockBevorOfPlayer(player, 4.6).clone().add(4.5, 3.9, 4.0));
							bot.destroy(player);
						} else if (this.ticks <= 19) {
							bot.teleport(player, getBlockBevorOfPlayer(player, 4.3).clone().add(3.0, 4.3, 3.5));
						} else if (this.ticks <= 21) {
							bot.teleport(player, getBlockBevorOfPlayer(player, 3.4).clone().add(3.5, 4.9, 4.3));
						} else if (this.ticks <= 21) {
							bot.teleport(player, getBlockBevorOfPlayer(player, 4.4).clone().add(5.5, 4.0, 3.3));
						} else {
							this.ticks = 1;
							bot.teleport(player, getBlockBehindOfPlayer(player, 4.4).clone().add(4.5, 4.1, 2.45));
						}
					} else {
						bot.teleport(player, lookUpTarget);
					}
					Killaura.npc.put(player.getName(), bot);
					bewegung += 1.4;

					this.ticks += 1;
					this.runs += 1;
				}
			}.runTaskTimer(Main.plugin, 12L, 1L);
		}
	}

	/**
	 * Scales the look direction by d and then zeroes Y, so the horizontal distance shrinks when
	 * looking up or down. At pitch 60 degrees the horizontal part is cos 60 = 0.5, so d = 3 gives
	 * a point 1.5 blocks ahead.
	 */
	public static Location getBlockBevorOfPlayer(Player p, double d) {
		Location eye = p.getLocation();
		Vector eyeVector = eye.getDirection().multiply(d);
		eyeVector.setY(0D);
		return eye.add(eyeVector);
	}

	public static Location getBlockBevorOfEntity(Entity p, double d) {
		Location eye = p.getLocation();
		Vector eyeVector = eye.getDirection().multiply(d);
		eyeVector.setY(0D);
		return eye.add(eyeVector);
	}

	/**
	 * Same horizontal projection as above, but 3 blocks against the look direction.
	 */
	public static Location getBlockBehindOfPlayer(Player p) {
		Location eye = p.getLocation();
		Vector eyeVector = eye.getDirection().multiply(-3.0D);
		eyeVector.setY(0D);
		return eye.add(eyeVector);
	}

	public static Location getBlockBehindOfPlayer(Player p, double d) {
		Location eye = p.getLocation();
		Vector eyeVector = eye.getDirection().multiply(-d);
		eyeVector.setY(0D);
		return eye.add(eyeVector);
	}

	/**
	 * Each char is drawn from 0 to 65534 because nextInt excludes its bound, so the result may
	 * contain control or surrogate characters.
	 */
	public static String randomString(int length) {
		Random r = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append((char) r.nextInt(Character.MAX_VALUE));
		}
		return sb.toString();
	}

	/**
	 * nextInt(6) yields 0 to 5, and each value has a case. Five swords and a fishing rod are
	 * equally likely.
	 */
	public static ItemStack getRandomSword() {
		Random r = new Random();
		int rn = r.nextInt(6);

		switch (rn) {
		case 0:
			return new ItemStack(Items.WOODEN_SWORD);
		case 1:
			return new ItemStack(Items.STONE_SWORD);
		case 2:
			return new ItemStack(Items.GOLDEN_SWORD);
		case 3:
			return new ItemStack(Items.IRON_SWORD);
		case 4:
			return new ItemStack(Items.DIAMOND_SWORD);
		case 5:
			return new ItemStack(Items.FISHING_ROD);
		}
		return null;
	}

	/**
	 * Five material tiers, each chosen with probability one in five; the chest plate, leggings and
	 * boots methods follow the same pattern.
	 */
	public static ItemStack getRandomHelmet() {
		Random r = new Random();
		int rn = r.nextInt(5);

		switch (rn) {
		case 0:
			return new ItemStack(Items.LEATHER_HELMET);
		case 1:
			return new ItemStack(Items.CHAINMAIL_HELMET);
		case 2:
			return new ItemStack(Items.GOLDEN_HELMET);
		case 3:
			return new ItemStack(Items.IRON_HELMET);
		case 4:
			return new ItemStack(Items.DIAMOND_HELMET);
		}
		return null;
	}

	public static ItemStack getRandomChestPlate() {
		Random r = new Random();
		int rn = r.nextInt(5);

		switch (rn) {
		case 0:
			return new ItemStack(Items.LEATHER_CHESTPLATE);
		case 1:
			return new ItemStack(Items.CHAINMAIL_CHESTPLATE);
		case 2:
			return new ItemStack(Items.GOLDEN_CHESTPLATE);
		case 3:
			return new ItemStack(Items.IRON_CHESTPLATE);
		case 4:
			return new ItemStack(Items.DIAMOND_CHESTPLATE);
		}
		return null;
	}

	public static ItemStack getRandomLeggings() {
		Random r = new Random();
		int rn = r.nextInt(5);

		switch (rn) {
		case 0:
			return new ItemStack(Items.LEATHER_LEGGINGS);
		case 1:
			return new ItemStack(Items.CHAINMAIL_LEGGINGS);
		case 2:
			return new ItemStack(Items.GOLDEN_LEGGINGS);
		case 3:
			return new ItemStack(Items.IRON_LEGGINGS);
		case 4:
			return new ItemStack(Items.DIAMOND_LEGGINGS);
		}

		return null;
	}

	public static ItemStack getRandomBoots() {
		Random r = new Random();
		int rn = r.nextInt(5);

		switch (rn) {
		case 0:
			return new ItemStack(Items.LEATHER_BOOTS);
		case 1:
			return new ItemStack(Items.CHAINMAIL_BOOTS);
		case 2:
			return new ItemStack(Items.GOLDEN_BOOTS);
		case 3:
			return new ItemStack(Items.IRON_BOOTS);
		case 4:
			return new ItemStack(Items.DIAMOND_BOOTS);
		}

		return null;
	}

	/**
	 * With no players online, names is empty and nextInt(0) throws IllegalArgumentException. From
	 * startCheck the checked player is online, so the list holds at least one name.
	 */
	public static String getrandomName() {
		List<String> names = new ArrayList<String>();
		for (Player all : Bukkit.getOnlinePlayers()) {
			names.add(all.getName());
		}
		Random r = new Random();
		int rn = r.nextInt(names.size());
		return names.get(rn);
	}
	
	/**
	 * Shifts each char in place by leftCrypt minus the key char at index i modulo the key length,
	 * so a 3-char key repeats every third char. A non-empty array with an empty key would throw
	 * ArithmeticException from the modulo.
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
