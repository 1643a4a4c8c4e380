/*
 * Holds per-player tracking state for cheat checks, keyed by the player's UUID: movement speed
 * samples, the last location and standing block, counters for knockback, jumps, potion clicks and
 * mined blocks, and an xray score. It also holds alert visibility preferences in two layers, a
 * global alertsShown flag and a per-CheatType hidden set. It follows Bukkit's
 * ConfigurationSerializable contract: serialize writes each stored value into an ordered map, and
 * the Map constructor reads the values back under the same decoded keys. The two must be changed
 * together whenever a field is added or renamed.
 */
package net.calvetix.anticheat.manager;

import com.google.common.collect.Maps;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.configuration.serialization.ConfigurationSerializable;

public class NoCheatPlayer implements ConfigurationSerializable {

    /**
     * Measurement fields are boxed Doubles, so they stay null until set or loaded, and callers
     * that unbox them must handle null.
     */
    private Double blocksPerSecond;
    private Double blocksPerSecondAverage;
    private Location lastLocation;
    private Double countKB;
    private Double jump;
    private Double potionsClicked;
    private Block standingBlock;
    private Double blocksMined;
    private Double xrayDetection;

    private boolean inventoryOpen;
    private final UUID uuid;
    private boolean alertsShown;
    /**
     * Cheat types whose alerts are suppressed for this player. The set is not written by
     * serialize, so it starts empty after either constructor.
     */
    private Set<CheatType> hiddenAlerts;

    /**
     * A new player starts with alerts shown and no hidden types, while every measurement field
     * stays null.
     */
    public NoCheatPlayer(UUID uuid) {
        this.uuid = uuid;
        this.hiddenAlerts = new HashSet<>();
        this.alertsShown = true;
    }

    /**
     * Deserialization path called through Bukkit's serialization. The two speed values fall back
     * to 0.0 and the flags fall back to shown and closed when absent, while the other values
     * become null. The UUID entry is required because UUID.fromString throws on null. Each cast
     * throws ClassCastException if the stored type differs, for example an Integer where a Double
     * is expected.
     */
    public NoCheatPlayer(Map<String, Object> map) {
        this.hiddenAlerts = new HashSet<>();
        this.uuid = UUID.fromString((String) map.get(decode(new char[]{}, "", 126)));
        this.blocksPerSecond = (Double) map.getOrDefault(decode(new char[]{}, "", 226), 0.);
        this.blocksPerSecondAverage = (Double) map.getOrDefault(decode(new char[]{}, "", 239), 0.);
        this.lastLocation = (Location) map.get(decode(new char[]{}, "", 130));
        this.standingBlock = (Block) map.get(decode(new char[]{}, "", 151));
        this.countKB = (Double) map.get(decode(new char[]{}, "", 152));

        this.jump = (Double) map.get(decode(new char[]{}, "", 125));
        this.alertsShown = (Boolean) map.getOrDefault(decode(new char[]{}, "", 153), true);
        this.inventoryOpen = (Boolean) map.getOrDefault(decode(new char[]{}, "", 154), false);

        this.potionsClicked = (Double) map.get(decode(new char[]{}, "", 138));
        this.blocksMined = (Double) map.get(decode(new char[]{}, "", 198));
        this.xrayDetection = (Double) map.get(decode(new char[]{}, "", 152));
    }

    @Override
    public Map<String, Object> serialize() {
        // A linked map keeps insertion order, so entries come out in the order they are put below.
        Map<String, Object> map = Maps.newLinkedHashMap();

        // The UUID is stored as a string because the Map constructor parses it back with
        // UUID.fromString.
        map.put(decode(new char[]{}, "", 126), uuid.toString());
        map.put(decode(new char[]{}, "", 226), blocksPerSecond);
        map.put(decode(new char[]{}, "", 239), blocksPerSecondAverage);
        map.put(decode(new char[]{}, "", 130), lastLocation);
        map.put(decode(new char[]{}, "", 151), standingBlock);
        map.put(decode(new char[]{}, "", 152), countKB);
        map.put(decode(new char[]{}, "", 125), jump);

        map.put(decode(new char[]{}, "", 138), potionsClicked);
        map.put(decode(new char[]{}, "", 152), xrayDetection);

        map.put(decode(new char[]{}, "", 154), inventoryOpen);
        map.put(decode(new char[]{}, "", 153), alertsShown);
        map.put(decode(new char[]{}, "", 198), blocksMined);
        return map;
    }

    public Double getBlocksPerSecond() {
        return blocksPerSecond;
    }
    public void setBlocksPerSecond(Double blocksPerSecond) {
        this.blocksPerSecond = blocksPerSecond;
    }

    public Location getLastLocation() {
        return lastLocation;
    }
    public void setLastLocation(Location lastLocation) {
        this.lastLocation = lastLocation;
    }

    public Block getStandingBlock() {
        return standingBlock;
    }
    public void setStandingBlock(Block standingBlock) {
        this.standingBlock = standingBlock;
    }

    public Double getBlocksPerSecondAverage() {
        return blocksPerSecondAverage;
    }
    public void setBlocksPerSecondAverage(Double blocksPerSecondAverage) {
        this.blocksPerSecondAverage = blocksPerSecondAverage;
    }

    public Double getCountKB() {
        return countKB;
    }
    public void setCountKB(Double countKB) {
        this.countKB = countKB;
    }

    public Double getJump() {
        return jump;
    }
    public void setJump(Double jump) {
        this.jump = jump;
    }

    public boolean hasInventoryOpen() {
        return inventoryOpen;
    }
    public void setInventoryOpen(boolean inventoryOpen) {
        this.inventoryOpen = inventoryOpen;
    }

    public Double getPotionsClicked() {
        return potionsClicked;
    }
    public void setPotionsClicked(Double potionsClicked) {
        this.potionsClicked = potionsClicked;
    }

    public boolean hasAlertsShown() {
        return alertsShown;
    }
    /**
     * Sets the global alertsShown flag, which is separate from the per-type hidden set; passing
     * true lets alerts show.
     */
    public void setHiddenAlerts(boolean alertsShown) {
        this.alertsShown = alertsShown;
    }

    public void removeHiddenAlert(CheatType type) {
        this.hiddenAlerts.remove(type);
    }

    public void addHiddenAlert(CheatType type) {
        this.hiddenAlerts.add(type);
    }

    /**
     * Returns true unless the type was added through addHiddenAlert. It does not consult
     * alertsShown.
     */
    public boolean hasAlertShown(CheatType type) {
        return !this.hiddenAlerts.contains(type);
    }

    /**
     * Returns the live set, so changes made through the returned set affect this player's hidden
     * alerts directly.
     */
    public Set<CheatType> getHiddenAlerts() {
        return hiddenAlerts;
    }

    public Double getBlocksMined() {
        return blocksMined;
    }
    public void setBlocksMined(Double blocksMined) {
        this.blocksMined = blocksMined;
    }

    public Double getXrayDetection() {
        return xrayDetection;
    }
    public void setXrayDetection(Double xrayDetection) {
        this.xrayDetection = xrayDetection;
    }

    // Shifts each char by the offset minus the matching key char (key repeats cyclically)
    private static String decode(char[] chars, String key, int offset) {
        // keyIndex advances with i, so the key char used at position i is key.charAt(i %
        // key.length()). The passed array is modified in place and then copied into the result.
        int keyIndex = 0;
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] + offset - key.charAt(keyIndex % key.length()));
            keyIndex++;
        }
        return new String(chars);
    }

}
