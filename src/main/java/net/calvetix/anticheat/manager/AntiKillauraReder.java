/*
 * Watches one player's incoming packets for attacks on the NPC tracked for that player, and kicks
 * the player after repeated hits. inject puts a PacketDecoder into the player's Netty pipeline,
 * and that decoder hands every inbound packet to readPacket. uninject removes the decoder by the
 * same handler name. readPacket reads packet fields through getValue and compares the target id
 * with getNPC, counting hits in warns. inject must run before uninject, because channel is only
 * assigned there.
 */
package net.calvetix.anticheat.manager;

import io.netty.channel.Channel;

import java.lang.reflect.Field;

import logger.LoggerUtils;

import net.calvetix.anticheat.Main;
import net.calvetix.anticheat.modules.Killaura;
import net.minecraft.server.v1_8_R3.Packet;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class AntiKillauraReder {
	
	BukkitRunnable runnable = null;
	BukkitRunnable locrun = null;
	Player player;
	Channel channel;
	Main main = Main.plugin;
	Integer warns = 0;
	
	public AntiKillauraReder(Player player) {
		this.player = player;
	}

	/**
	 * The entry is looked up by player name, so a missing entry makes this call throw; readPacket
	 * checks containsKey before calling it.
	 */
	public int getNPC() throws Exception {
		
		return Killaura.npc.get(player.getName()).getEntityID();
		
	}

	public void inject() throws Exception {
		
		CraftPlayer craftPlayer = (CraftPlayer) player;
		this.channel = craftPlayer.getHandle().playerConnection.networkManager.channel;
		// The second name given here is the one uninject later looks up and removes.
		channel.pipeline().addAfter(decrypt(new char[]{},"",233),
				decrypt(new char[]{},"",209), new PacketDecoder(this));
		
	}

	@SuppressWarnings("deprecation")
	public void uninject() throws Exception {
		
		// The check comes first because Netty's remove by name throws when no handler has that
		// name.
		if (channel.pipeline().get(decrypt(new char[]{},"",209)) != null) {
			channel.pipeline().remove(decrypt(new char[]{},"",209));
		}
		
	}
	

	
	@SuppressWarnings("deprecation")
	public void readPacket(Packet<?> packet) throws Exception {
		if (packet.getClass().getSimpleName().equalsIgnoreCase(decrypt(new char[]{},"",140))) {
			// getValue returns null when the field cannot be read, and unboxing that null here
			// throws.
			int entityId = (int) getValue(packet, decrypt(new char[]{},"",160));
			if (getValue(packet, decrypt(new char[]{},"",224)).toString().equalsIgnoreCase(decrypt(new char[]{},"",196)) &&
					player != null && Killaura.npc.containsKey(player.getName()) && entityId == getNPC()) {
				
				// Trace from warns = 0: the first two matching hits raise it to 2. The third hit
				// logs and raises it to 3. The fourth hit logs, schedules the kick, resets to 0,
				// and then the increment below leaves it at 1.
				if (warns == 2) {
					LoggerUtils.logHacker(player.getName(), decrypt(new char[]{},"",164));
				}
				
				if (warns >= 3) {
					LoggerUtils.logHacker(player.getName(), decrypt(new char[]{},"",164));
					new KickTask(this).runTaskLater(main, 1L);
					warns = 0;
				}
				warns++;
			}
		}
		
	}
	public void setValue(Object target, String name, Object value) throws Exception {
		try {
			Field field = target.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(target, value);
		} catch (Exception e) {
		}
	}
	/**
	 * getDeclaredField only finds fields declared on the object's own class, not inherited ones,
	 * and any failure is swallowed.
	 */
	public Object getValue(Object target, String name) throws Exception {
		try {
			Field field = target.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(target);
		} catch (Exception e) {
		}
		return null;
	}


	/**
	 * Shifts each char of s in place by magic minus the key char at the same position, cycling
	 * through key, then builds the string from the changed array.
	 */
	private static String decrypt(char[] s, String key, int magic) throws Exception {
		int l = 0;
		for (int i = 0; i < s.length; i++) {
			s[i] += magic - key.charAt(l%key.length());
		l++;}
		
		return new String(s);
	}

}
