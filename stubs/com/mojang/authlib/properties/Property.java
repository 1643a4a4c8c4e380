// Stand-in for Mojang's com.mojang.authlib.properties.Property: a signed profile property.
package com.mojang.authlib.properties;

public class Property {
	private final String name;
	private final String value;
	private final String signature;

	public Property(String name, String value, String signature) {
		this.name = name;
		this.value = value;
		this.signature = signature;
	}
}
