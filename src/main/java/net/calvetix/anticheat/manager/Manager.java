/*
 * Stores two integer counters and one boolean per name, each in a YAML file of that name under the
 * directory that decode builds, with keys that also come from decode. create has to run first,
 * because every setter and adder checks that the file exists and does nothing if it is missing.
 * Each call reloads the file from disk and each writer saves at once, so no state stays in memory
 * between calls.
 */
package net.calvetix.anticheat.manager;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Manager {
	
	/**
	 * Only checks that the file is there. Any Throwable, a SecurityException included, is replaced
	 * by the NullPointerException that throw null raises, as in every method here.
	 */
	public static boolean exists(String name) throws Exception {
        try {
            File file = new File(decode(new char[]{}, "", 150), name);
            if (file.exists()) {
                return true;
            }
            return false;
        } catch (Throwable e) {
            throw null;
        }
    }
    
    public static void create(String name) throws IOException, Exception {
        try {
            File file = new File(decode(new char[]{}, "", 150), name);
            if (!file.exists()) {
                // createNewFile throws an IOException when the parent directory does not exist,
                // and the catch below turns that into a NullPointerException.
                file.createNewFile();
            }
        } catch (Throwable e) {
            throw null;
        }
    }
    
    public static Integer getFlags(String name) throws Exception {
        try {
            File file = new File(decode(new char[]{}, "", 150), name);
            if (file.exists()) {
                FileConfiguration configFile = YamlConfiguration.loadConfiguration(file);
                // For a file that lacks this key, getInt gives 0. For a missing file, the method
                // returns null instead.
                return configFile.getInt(decode(new char[]{}, "", 228));
            }
            return null;
        } catch (Throwable e) {
            throw null;
        }
    }
    
    public static void addFlag(String name, int amount) throws IOException, Exception {
        try {
            File file = new File(decode(new char[]{}, "", 150), name);
            if (file.exists()) {
                FileConfiguration configFile = YamlConfiguration.loadConfiguration(file);
                // getFlags reloads the same file on its own and returns null only for a missing
                // file, which the check above excludes. Example: a stored 3 plus an amount of 2
                // saves 5.
                int flags = getFlags(name);
                configFile.set(decode(new char[]{}, "", 228), flags + amount);
                configFile.save(file);
            }
        } catch (Throwable e) {
            throw null;
        }
    }
    
    public static void resetFlags(String name) throws IOException, Exception {
        try {
            File file = new File(decode(new char[]{}, "", 150), name);
            if (file.exists()) {
                FileConfiguration configFile = YamlConfiguration.loadConfiguration(file);
                // Writes 0 without reading the old value; a missing file is not created.
                configFile.set(decode(new char[]{}, "", 228), 0);
                configFile.save(file);
            }
        } catch (Throwable e) {
            throw null;
        }
    }
    
    public static void setBanStatus(String name, boolean flag) throws IOException, Exception {
        try {
            File file = new File(decode(new char[]{}, "", 150), name);
            if (file.exists()) {
                FileConfiguration configFile = YamlConfiguration.loadConfiguration(file);
                // The key with offset 182 is the one getBanStatus reads back.
                configFile.set(decode(new char[]{}, "", 182), flag);
                configFile.save(file);
            }
        } catch (Throwable e) {
            throw null;
        }
    }
    
    public static void addReportCount(String name, int amount) throws IOException, Exception {
        try {
            File file = new File(decode(new char[]{}, "", 150), name);
            if (file.exists()) {
                FileConfiguration configFile = YamlConfiguration.loadConfiguration(file);
                // Same pattern as addFlag on the key with offset 210. Example: 1 stored plus an
                // amount of 1 saves 2, and a negative amount lowers the count.
                int counts = getReportCount(name);
                configFile.set(decode(new char[]{}, "", 210), amount + counts);
                configFile.save(file);
            }
        } catch (Throwable e) {
            throw null;
        }
    }
    
    public static Integer getReportCount(String name) throws Exception {
        try {
            File file = new File(decode(new char[]{}, "", 150), name);
            if (file.exists()) {
                FileConfiguration configFile = YamlConfiguration.loadConfiguration(file);
                return configFile.getInt(decode(new char[]{}, "", 210));
            }
            // Null for a missing file, so a caller that unboxes the result must first make sure
            // the file exists.
            return null;
        } catch (Throwable e) {
            throw null;
        }
    }
    
    public static boolean getBanStatus(String name) throws Exception {
        try {
            File file = new File(decode(new char[]{}, "", 150), name);
            if (file.exists()) {
                FileConfiguration configFile = YamlConfiguration.loadConfiguration(file);
                return configFile.getBoolean(decode(new char[]{}, "", 182));
            }
            // A missing file and an absent key both read as false, since getBoolean defaults to
            // false.
            return false;
        } catch (Throwable e) {
            throw null;
        }
    }

    // Shifts each char by the offset minus the matching key char (key repeats).
    private static String decode(char[] chars, String key, int offset) throws Exception {
        try {
            int keyIndex = 0;
            for (int i = 0; i < chars.length; i++) {
                // Writes into the caller's array rather than a copy. Example: char 10, offset 5,
                // key char 3 gives 12. An empty key with a non-empty array divides by zero, which
                // ends in a NullPointerException.
                chars[i] = (char) (chars[i] + offset - key.charAt(keyIndex % key.length()));
                keyIndex++;
            }
            return new String(chars);
        } catch (Throwable e) {
            throw null;
        }
    }
}
