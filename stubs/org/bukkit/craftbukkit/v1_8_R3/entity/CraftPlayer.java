// Stand-in for the server's org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer: a player's state, which the plug-in reads
// and changes, and what the player received (messages, kicks, teleports, plug-in messages; packets in
// getHandle().playerConnection), kept in order. The setters without a Bukkit twin stand for what the client does.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.nio.charset.StandardCharsets;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class CraftPlayer implements Player {
	public final List<String> messages = new ArrayList<>();
	public final List<String> kicks = new ArrayList<>();
	public final List<Location> teleports = new ArrayList<>();
	public final List<Map.Entry<String, byte[]>> pluginMessages = new ArrayList<>();
	private final String name;
	private final UUID uuid;
	private final EntityPlayer handle = new EntityPlayer();
	private final PlayerInventory inventory = new PlayerInventory();
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
	private Location location;
	private boolean online;
	private boolean op;
	private boolean onGround = true;
	private boolean sprinting;
	private boolean flying;
	private boolean allowFlight;
	private GameMode gameMode = GameMode.SURVIVAL;
	private Entity vehicle;
	private int foodLevel = 20;
	private float exp;

	// As on an offline-mode server, the id is made from the name
	public CraftPlayer(String name, Location location) {
		this.name = name;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		this.location = location;
	}

	public EntityPlayer getHandle() {
		return handle;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public UUID getUniqueId() {
		return uuid;
	}

	@Override
	public Player getPlayer() {
		return this;
	}

	@Override
	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	@Override
	public boolean isValid() {
		// Here this follows only the online flag, while Bukkit also reports a dead player as not
		// valid.
		return online;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	// No permission is ever set here, so each is true for operators only, as on the server
	@Override
	public boolean hasPermission(String permission) {
		return op;
	}

	@Override
	public Location getLocation() {
		return location.clone();
	}

	public void setLocation(Location location) {
		this.location = location.clone();
	}

	@Override
	public boolean teleport(Location target) {
		location = target.clone();
		teleports.add(target.clone());
		return true;
	}

	@Override
	public double getEyeHeight() {
		// This value is fixed here, while the server gives a lower one while the player sneaks.
		return 1.62;
	}

	@Override
	public Location getEyeLocation() {
		return getLocation().add(0, getEyeHeight(), 0);
	}

	// The blocks along the line of sight from the eyes, up to the first one not in transparent
	private List<Block> getLineBlocks(Set<Material> transparent, int maxDistance) {
		List<Block> blocks = new ArrayList<>();
		Location point = getEyeLocation();
		Vector step = point.getDirection().multiply(0.05);
		// This samples the line every 0.05 blocks, so a block whose corner the line only clips can
		// be missed, while Bukkit walks each block crossed and caps the distance at 120.
		for (int i = 0; i <= maxDistance * 20; i++, point.add(step)) {
			Block block = point.getBlock();
			if (blocks.contains(block)) {
				continue;
			}
			blocks.add(block);
			if (!transparent.contains(block.getType())) {
				break;
			}
		}
		return blocks;
	}

	@Override
	public List<Block> getLineOfSight(Set<Material> transparent, int maxDistance) {
		return getLineBlocks(transparent, maxDistance);
	}

	@Override
	public List<Block> getLastTwoTargetBlocks(Set<Material> transparent, int maxDistance) {
		List<Block> blocks = getLineBlocks(transparent, maxDistance);
		return new ArrayList<>(blocks.subList(Math.max(0, blocks.size() - 2), blocks.size()));
	}

	@Override
	public boolean isOnGround() {
		return onGround;
	}

	public void setOnGround(boolean onGround) {
		this.onGround = onGround;
	}

	@Override
	public boolean isSprinting() {
		return sprinting;
	}

	public void setSprinting(boolean sprinting) {
		this.sprinting = sprinting;
	}

	@Override
	public boolean isFlying() {
		return flying;
	}

	public void setFlying(boolean flying) {
		this.flying = flying;
	}

	@Override
	public boolean getAllowFlight() {
		return allowFlight;
	}

	public void setAllowFlight(boolean allowFlight) {
		this.allowFlight = allowFlight;
	}

	@Override
	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	@Override
	public Entity getVehicle() {
		return vehicle;
	}

	public void setVehicle(Entity vehicle) {
		this.vehicle = vehicle;
	}

	@Override
	public boolean isInsideVehicle() {
		return vehicle != null;
	}

	@Override
	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	@Override
	public float getExp() {
		return exp;
	}

	@Override
	public void setExp(float exp) {
		this.exp = exp;
	}

	@Override
	public boolean addPotionEffect(PotionEffect effect) {
		// Here this replaces any effect of the same type and returns true, while Bukkit, unless
		// forced, keeps the old effect and returns false.
		effects.put(effect.getType(), effect);
		return true;
	}

	@Override
	public boolean hasPotionEffect(PotionEffectType type) {
		return effects.containsKey(type);
	}

	@Override
	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	@Override
	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<>(effects.values());
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	@Override
	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
	}

	@Override
	public void sendMessage(String[] lines) {
		for (String line : lines) {
			sendMessage(line);
		}
	}

	// The server disconnects a kicked player
	@Override
	public void kickPlayer(String message) {
		kicks.add(message);
		Bukkit.getServer().quit(this);
	}

	// Only changes what the client shows, which is not modelled here
	@Override
	public void sendBlockChange(Location location, Material material, byte data) {
	}

	public void sendPluginMessage(String channel, byte[] message) {
		// Here every message is recorded with no check, while Bukkit throws unless the plug-in
		// registered the channel for outgoing messages.
		pluginMessages.add(new SimpleEntry<>(channel, message.clone()));
	}

	@Override
	public String toString() {
		return name;
	}
}
