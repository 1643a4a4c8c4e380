// Stand-in for the server's org.bukkit.craftbukkit.v1_8_R3.entity.CraftFish (a fishing hook); the plug-in only tests for it.
package org.bukkit.craftbukkit.v1_8_R3.entity;

public class CraftFish {
}
