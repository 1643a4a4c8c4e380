// Stand-in for the server's org.bukkit.entity.Entity.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public interface Entity {
	Location getLocation();

	UUID getUniqueId();

	Entity getVehicle();

	boolean isInsideVehicle();

	boolean isOnGround();

	boolean isValid();

	boolean teleport(Location location);
}
