/*
 * Packs one string with DataOutputStream.writeUTF, which puts a two-byte length in front of the
 * modified UTF-8 bytes. It then sends the bytes over the plugin messaging channel that decode
 * names, on behalf of Main.plugin.
 */
package net.calvetix.anticheat.manager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.calvetix.anticheat.Main;

import org.bukkit.Bukkit;

public class MessageSender {
	
	public static void sendToServer(String msg) throws IOException, Exception {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            try {
                dos.writeUTF(msg);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Bukkit requires the channel to be registered as outgoing for Main.plugin, otherwise
            // it throws, and the catch turns that into a NullPointerException.
            Bukkit.getServer().sendPluginMessage(Main.plugin, decode(new char[]{}, "", 203), bos.toByteArray());
        } catch (Throwable e) {
            throw null;
        }
    }

    // Shifts each char by the offset minus the matching key char (key repeats).
    private static String decode(char[] chars, String key, int offset) throws Exception {
        try {
            int keyIndex = 0;
            for (int i = 0; i < chars.length; i++) {
                // Changes the passed array in place and then wraps it in a new String.
                chars[i] = (char) (chars[i] + offset - key.charAt(keyIndex % key.length()));
                keyIndex++;
            }
            return new String(chars);
        } catch (Throwable e) {
            throw null;
        }
    }

}
