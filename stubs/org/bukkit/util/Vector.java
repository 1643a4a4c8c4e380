// Stand-in for the server's org.bukkit.util.Vector: a mutable 3D vector with Bukkit's arithmetic.
package org.bukkit.util;

/**
 * Without equals or hashCode these vectors compare by identity, while Bukkit's compare coordinates
 * within a small epsilon.
 */
public class Vector {
	private double x;
	private double y;
	private double z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public Vector setY(double y) {
		this.y = y;
		return this;
	}

	public Vector subtract(Vector o) {
		x -= o.x;
		y -= o.y;
		z -= o.z;
		return this;
	}

	public Vector multiply(double m) {
		x *= m;
		y *= m;
		z *= m;
		return this;
	}

	public double length() {
		return Math.sqrt(x * x + y * y + z * z);
	}

	public Vector normalize() {
		return multiply(1 / length());
	}

	public double dot(Vector o) {
		return x * o.x + y * o.y + z * o.z;
	}

	public double distanceSquared(Vector o) {
		return (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z);
	}

	public double distance(Vector o) {
		return Math.sqrt(distanceSquared(o));
	}
}
