/*
 * Holds one chat message with a package name and an enabled flag; getCode translates '&' color
 * markers into Minecraft color codes.
 */
package net.calvetix.anticheat.modules;

import org.bukkit.ChatColor;

public class BlockCode {
    final String code;
    final String packageName;
    final boolean enabled;

    BlockCode(String code, String packageName, boolean enabled) {
        this.code = code;
        this.packageName = packageName;
        this.enabled = enabled;
    }

    public String getCode() throws Exception {
        return ChatColor.translateAlternateColorCodes('&', this.code);
    }
}
