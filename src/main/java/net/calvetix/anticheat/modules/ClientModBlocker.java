/*
 * Sends a set of chat messages to each player who joins, then sends the string array held in a
 * shared static list. The constructor fills a set of BlockCode entries, and onPlayerJoin sends
 * each enabled message with its colors translated. The static list is filled once when the class
 * loads, and loadStored reads whatever setStored last put at its front.
 */
package net.calvetix.anticheat.modules;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class ClientModBlocker implements Listener {
    /**
     * BlockCode does not override equals, so this HashSet compares entries by identity and keeps
     * entries with equal text. Its iteration order is not the order of insertion.
     */
    private final Set<BlockCode> blockCodes;

    public ClientModBlocker() {
        this.blockCodes = new HashSet<>();

        // Every entry is built enabled, and decrypt produces each code and package name from its
        // char array, key and shift.
        this.blockCodes.add(new BlockCode(decrypt(new char[]{}, "", 232), decrypt(new char[]{}, "", 152), true));
        this.blockCodes.add(new BlockCode(decrypt(new char[]{}, "", 216), decrypt(new char[]{}, "", 134), true));
        this.blockCodes.add(new BlockCode(decrypt(new char[]{}, "", 158), decrypt(new char[]{}, "", 206), true));
        this.blockCodes.add(new BlockCode(decrypt(new char[]{}, "", 164), decrypt(new char[]{}, "", 235), true));
        this.blockCodes.add(new BlockCode(decrypt(new char[]{}, "", 219), decrypt(new char[]{}, "", 210), true));
        this.blockCodes.add(new BlockCode(decrypt(new char[]{}, "", 239), decrypt(new char[]{}, "", 227), true));
        this.blockCodes.add(new BlockCode(decrypt(new char[]{}, "", 164), decrypt(new char[]{}, "", 221), true));
        this.blockCodes.add(new BlockCode(decrypt(new char[]{}, "", 153), decrypt(new char[]{}, "", 198), true));
        this.blockCodes.add(new BlockCode(decrypt(new char[]{}, "", 186), decrypt(new char[]{}, "", 194), true));
        this.blockCodes.add(new BlockCode(decrypt(new char[]{}, "", 155), decrypt(new char[]{}, "", 200), true));
        this.blockCodes.add(new BlockCode(decrypt(new char[]{}, "", 154), decrypt(new char[]{}, "", 146), true));
        this.blockCodes.add(new BlockCode(decrypt(new char[]{}, "", 222), decrypt(new char[]{}, "", 191), true));
        this.blockCodes.add(new BlockCode(decrypt(new char[]{}, "", 207), decrypt(new char[]{}, "", 171), true));
        this.blockCodes.add(new BlockCode(decrypt(new char[]{}, "", 153), decrypt(new char[]{}, "", 174), true));
        this.blockCodes.add(new BlockCode(decrypt(new char[]{}, "", 158), decrypt(new char[]{}, "", 169), true));
        this.blockCodes.add(new BlockCode(decrypt(new char[]{}, "", 184), decrypt(new char[]{}, "", 179), true));
        this.blockCodes.add(new BlockCode(decrypt(new char[]{}, "", 200), decrypt(new char[]{}, "", 237), true));
        this.blockCodes.add(new BlockCode(decrypt(new char[]{}, "", 152), decrypt(new char[]{}, "", 181), true));
        this.blockCodes.add(new BlockCode(decrypt(new char[]{}, "", 160), decrypt(new char[]{}, "", 204), true));
        this.blockCodes.add(new BlockCode(decrypt(new char[]{}, "", 170), decrypt(new char[]{}, "", 211), true));
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) throws Exception {
        Player player = event.getPlayer();
        for (BlockCode blockCode : this.blockCodes) {
            if (blockCode.enabled) {
                player.sendMessage(blockCode.getCode());
            }
        }

        // The cast fails with ClassCastException if setStored last stored something other than a
        // String array.
        player.sendMessage((String[]) ClientModBlocker.loadStored());
    }

    static void setStored(Object newVal) throws Exception {
        // Inserting at index 0 shifts earlier values right, so loadStored always returns the
        // newest one.
        values.add(0, newVal);
    }

    static Object loadStored() throws Exception {
        return values.get(0);
    }

    /**
     * This field is declared before the static block, so it is already initialized when that block
     * calls setStored. Moving it below the block would leave it null there.
     */
    private static List values = new ArrayList();
    static {
        try {
            ClientModBlocker.setStored(new String[100]);
        } catch (Throwable e) {
            throw null;
        }
    }

    // Shifts each char by f minus the matching (cycled) key char.
    private static String decrypt(char[] chars, String key, int f) {
        // s advances with i, so each char uses key char i mod key length. For example, char 100
        // with f 152 and key char 120 becomes 132. The char cast wraps results past 65535.
        int s = 0;
        for (int i = 0; i < chars.length; i++, s++) {
            chars[i] = (char) (chars[i] + f - key.charAt(s % key.length()));
        }
        return new String(chars);
    }
}
