/*
 * Sends one player's client the packets that add a fake player entity to the tab list, spawn it,
 * remove it from the tab list and destroy it, without creating any server-side entity. The id,
 * random profile and location are fixed in the constructor and reused by every packet, so spawn
 * and destroy refer to the same entity. Packet fields are filled by reflection through writeField
 * and readField, using names produced by decrypt. Each packet goes to the one stored player via
 * sendPacket, and most steps run only when Main.version contains a given string.
 */
package net.calvetix.anticheat.manager;

import com.mojang.authlib.GameProfile;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.calvetix.anticheat.Main;
import net.minecraft.server.v1_8_R3.DataWatcher;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_8_R3.WorldSettings;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.util.CraftChatMessage;
import org.bukkit.entity.Player;

public class FakePlayer {

	/**
	 * Entity id shared by the spawn and destroy packets; nextInt(9999) + 1000 yields a value from
	 * 1000 to 10998.
	 */
	int id;
    /**
     * Position and facing used only when the spawn packet is built.
     */
    Location location;

    /**
     * Profile with a random UUID; the same object feeds both tab-list packets, and its UUID feeds
     * the spawn packet.
     */
    GameProfile gameprofil;
    /**
     * Sole receiver of every packet this object sends.
     */
    Player player;
    /**
     * The constructor always overwrites this default with its killaura argument.
     */
    Boolean KillAura = true;

    public FakePlayer(Location location, Player player, boolean killaura) {
        this.id = new Random().nextInt(9999) + 1000;
        this.location = location;
        this.player = player;


        this.gameprofil = new GameProfile(UUID.randomUUID(), "");
        this.KillAura = killaura;
    }
    /**
     * Returns the flag given to the constructor; nothing in this class reads it.
     */
    public Boolean getKillAura() throws Exception {
        return KillAura;
    }

    public Location getLocation() throws Exception {
        return location;
    }


    public int getId() throws Exception {
        return id;
    }


    /**PacketPlayOutNamedEntitySpawn**/

    
    public void spawn() throws Exception {

        // There are three independent version checks, not else-if branches, so each one whose
        // string Main.version contains builds and sends its own packet.
        if(Main.version.contains(decrypt(
                new char[]{},"",163))){
            try{
                // The packet is built with its no-argument constructor, then filled field by field
                // through reflection.
                PacketPlayOutNamedEntitySpawn packet = new PacketPlayOutNamedEntitySpawn();
                writeField(packet, decrypt(
                        new char[]{},"",150), id);
                writeField(packet, decrypt(
                        new char[]{},"",141), gameprofil.getId());

                // Coordinates are sent as fixed-point integers at 32 units per block, so x = 10.5
                // becomes 336.
                writeField(packet, decrypt(
                        new char[]{},"",174), (int) (location.getX() * 32));
                writeField(packet, decrypt(
                        new char[]{},"",220), (int) (location.getY() * 32));
                writeField(packet, decrypt(
                        new char[]{},"",236), (int) (location.getZ() * 32));

                // Yaw is scaled from 360 degrees to 256 steps and narrowed to a byte: 90 gives 64,
                // and 270 gives 192, which is stored as -64.
                writeField(packet, decrypt(
                        new char[]{},"",235), (byte) (int) (location.getYaw() * 256.0F / 360.0F));
                writeField(packet, decrypt(
                        new char[]{},"",227), (byte) (int) (location.getPitch() * 256.0F / 360.0F));
                writeField(packet, decrypt(
                        new char[]{},"",235), 0);
                DataWatcher dataWatcher = new DataWatcher(null);
                // In 1.8 entity metadata, bit 0x20 of the flag byte at index 0 makes the entity
                // invisible.
                dataWatcher.a(0,(byte) 0x20);
                // 127 sets all seven low bits of the byte at index 10.
                dataWatcher.a(10, (byte)127);

                writeField(packet, decrypt(
                        new char[]{},"",142),dataWatcher);
                // Any reflection failure is caught and printed, so a bad field name skips this
                // packet without stopping the rest of the method.
                sendPacket(packet);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
              if(Main.version.contains(decrypt(
                      new char[]{},"",173))){
            try{
                PacketPlayOutNamedEntitySpawn packet = new PacketPlayOutNamedEntitySpawn();
                writeField(packet, decrypt(
                        new char[]{},"",150), id);
                writeField(packet, decrypt(
                        new char[]{},"",141), gameprofil.getId());

                writeField(packet, decrypt(
                        new char[]{},"",174), (int) (location.getX() * 32));
                writeField(packet, decrypt(
                        new char[]{},"",220), (int) (location.getY() * 32));
                writeField(packet, decrypt(
                        new char[]{},"",236), (int) (location.getZ() * 32));

                writeField(packet, decrypt(
                        new char[]{},"",235), (byte) (int) (location.getYaw() * 256.0F / 360.0F));
                writeField(packet, decrypt(
                        new char[]{},"",227), (byte) (int) (location.getPitch() * 256.0F / 360.0F));
                writeField(packet, decrypt(
                        new char[]{},"",235), 0);
                DataWatcher dataWatcher = new DataWatcher(null);
                dataWatcher.a(0,(byte) 0x20);
                dataWatcher.a(10, (byte)127);

                writeField(packet, decrypt(
                        new char[]{},"",142),dataWatcher);
                sendPacket(packet);
            }catch (Exception e){
                e.printStackTrace();
            }

        }      if(Main.version.contains(decrypt(
                new char[]{},"",188))){
            try{
                PacketPlayOutNamedEntitySpawn packet = new PacketPlayOutNamedEntitySpawn();
                writeField(packet, decrypt(
                        new char[]{},"",150), id);
                writeField(packet, decrypt(
                        new char[]{},"",141), gameprofil.getId());

                writeField(packet, decrypt(
                        new char[]{},"",174), (int) (location.getX() * 32));
                writeField(packet, decrypt(
                        new char[]{},"",220), (int) (location.getY() * 32));
                writeField(packet, decrypt(
                        new char[]{},"",236), (int) (location.getZ() * 32));

                writeField(packet, decrypt(
                        new char[]{},"",235), (byte) (int) (location.getYaw() * 256.0F / 360.0F));
                writeField(packet, decrypt(
                        new char[]{},"",227), (byte) (int) (location.getPitch() * 256.0F / 360.0F));
                writeField(packet, decrypt(
                        new char[]{},"",235), 0);
                  DataWatcher dataWatcher = new DataWatcher(null);
                  dataWatcher.a(0,(byte) 0x20);
                  dataWatcher.a(10, (byte)127);

                writeField(packet, decrypt(
                        new char[]{},"",142),dataWatcher);
                sendPacket(packet);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

	
	/**
	 * Sends the destroy packet for the stored id only under the same version check as the last
	 * spawn block; otherwise nothing is sent.
	 */
	public void destroy() throws Exception {

        if(Main.version.contains(decrypt(
                new char[]{},"",188))) {
            PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(id);
            sendPacket(packet);
        }
    }

    /**PacketPlayOutPlayerInfo**/
    
    public void addToTablist() throws Exception {


        if(Main.version.contains(decrypt(
                new char[]{},"",188))){
            try{
        // The info entry uses ping 1, gamemode NOT_SET and a display name converted from the
        // profile name.
        PacketPlayOutPlayerInfo packet = new PacketPlayOutPlayerInfo();
		PacketPlayOutPlayerInfo.PlayerInfoData data = packet.new PlayerInfoData(gameprofil, 1, WorldSettings.EnumGamemode.NOT_SET, CraftChatMessage.fromString(gameprofil.getName())[0]);

        // Reads the list the packet already holds and appends the entry to it, then stores that
        // list back with the ADD_PLAYER action.
        List<PacketPlayOutPlayerInfo.PlayerInfoData> players = (List<PacketPlayOutPlayerInfo.PlayerInfoData>) readField(packet, decrypt(
                new char[]{},"",141));
        players.add(data);
        players.add(data);
        writeField(packet, decrypt(
                new char[]{},"",150), PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER);
        writeField(packet, decrypt(
                new char[]{},"",141), players);
        sendPacket(packet);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


	}
	
    /**
     * Unlike addToTablist, this sends without any version check, and it builds the same entry with
     * the REMOVE_PLAYER action.
     */
    public void rmvFromTablist() throws Exception {
        
          try{
              	PacketPlayOutPlayerInfo packet = new PacketPlayOutPlayerInfo();
            	PacketPlayOutPlayerInfo.PlayerInfoData data = packet.new PlayerInfoData(gameprofil, 1, WorldSettings.EnumGamemode.NOT_SET, CraftChatMessage.fromString(gameprofil.getName())[0]);

                List<PacketPlayOutPlayerInfo.PlayerInfoData> players = (List<PacketPlayOutPlayerInfo.PlayerInfoData>) readField(packet, decrypt(
                        new char[]{},"",141));
                players.add(data);
                players.add(data);
                writeField(packet, decrypt(
                        new char[]{},"",150), PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER);
                writeField(packet, decrypt(
                        new char[]{},"",141), players);
                
                	sendPacket(packet);
               
                } catch (Exception e) {
                    e.printStackTrace();
                }
	}


    public void sendPacket(Object packet) throws Exception {
		// The server version token is the part of the Bukkit server class's package name after the
		// last occurrence of the separator that decrypt returns.
		String serverPackage = Bukkit.getServer().getClass().getPackage().getName();
        final String version = serverPackage.substring(serverPackage.lastIndexOf(decrypt(
                new char[]{},"",152)) + 1, serverPackage.length());
        try {
            // Calls a public no-argument method on the player, reads a public field from the
            // object it returns, and then looks up a send method on that field's value.
            Method getHandle = player.getClass().getMethod(decrypt(
                    new char[]{},"",204));
            Object playerConnection = getHandle.invoke(player);
            Object networkManager = playerConnection.getClass().getField(decrypt(
                    new char[]{},"",230)).get(playerConnection);
            // The parameter class is loaded by name from two strings with the version token
            // between them, so the lookup works only when the token matches the running server's
            // package.
            Class<?> nmPacket = Class.forName(decrypt(
                    new char[]{},"",232) + version + decrypt(
                            new char[]{},"",169));
            Method sendPacket = networkManager.getClass().getMethod(decrypt(
                    new char[]{},"",144), nmPacket);
            // Failures are printed, not rethrown, so callers never see an exception from this
            // method despite its throws clause.
            sendPacket.invoke(networkManager, packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	private Object readField(Object packet, String fieldName) throws Exception {
        // getDeclaredField searches only the packet's own class, not its superclasses, and throws
        // NoSuchFieldException when no field has that name.
        Field field = packet.getClass().getDeclaredField(fieldName);
        // Lets non-public packet fields be read.
        field.setAccessible(true);

        return field.get(packet);
    }

    private void writeField(Object packet, String fieldName, Object value) throws Exception {
        Field field = packet.getClass().getDeclaredField(fieldName);
        // Lets non-public fields be written; field.set also rejects a value whose type does not
        // match the field.
        field.setAccessible(true);
        field.set(packet, value);
    }
    /**
     * Shifts each char of the array by k minus a key char, cycling through the key with i %
     * key.length(). The array is changed in place and then copied into the returned String.
     */
    private static String decrypt(char[] ciphered, String key, int k) {
        int i = 0;
        for(int x = 0; x < ciphered.length; x++){
            ciphered[x] += k - key.charAt(i % key.length());
            i++;
        }
        return new String(ciphered);
    }
}
