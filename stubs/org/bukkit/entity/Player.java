// Stand-in for the server's org.bukkit.entity.Player: the members the plug-in calls.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends LivingEntity, CommandSender {
	Player getPlayer();

	boolean isOnline();

	boolean isSprinting();

	boolean isFlying();

	boolean getAllowFlight();

	GameMode getGameMode();

	int getFoodLevel();

	float getExp();

	void setExp(float exp);

	PlayerInventory getInventory();

	ItemStack getItemInHand();

	void kickPlayer(String message);

	void sendBlockChange(Location location, Material material, byte data);
}
