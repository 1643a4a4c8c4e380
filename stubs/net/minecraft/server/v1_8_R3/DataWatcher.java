// Stand-in for the server's net.minecraft.server.v1_8_R3.DataWatcher: an entity's indexed metadata.
package net.minecraft.server.v1_8_R3;

import java.util.HashMap;
import java.util.Map;

public class DataWatcher {
	private final Entity owner;
	private final Map<Integer, Object> values = new HashMap<>();

	public DataWatcher(Entity owner) {
		this.owner = owner;
	}

	public void a(int index, Object value) {
		values.put(index, value);
	}
}
