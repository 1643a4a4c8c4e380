/*
 * Drives a fake player entity that exists only as packets sent to chosen viewers, never as a real
 * server entity. Spawning first sends a player-info entry and then a named-entity spawn carrying
 * the profile, the fixed-point position and a metadata watcher; later calls move, turn, animate,
 * equip or remove that same entity by its id. Each packet is built empty and filled field by field
 * through the inherited setValue, with field keys produced by decrypt. The stored location is the
 * shared state: spawn reads it, and teleport replaces it.
 */
package net.calvetix.anticheat.manager;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.util.List;
import java.util.UUID;

import lombok.SneakyThrows;

import net.minecraft.server.v1_8_R3.BlockPosition;
import net.minecraft.server.v1_8_R3.DataWatcher;
import net.minecraft.server.v1_8_R3.ItemStack;
import net.minecraft.server.v1_8_R3.MathHelper;
import net.minecraft.server.v1_8_R3.PacketPlayOutAnimation;
import net.minecraft.server.v1_8_R3.PacketPlayOutBed;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntity;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityEquipment;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityHeadRotation;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityStatus;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R3.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_8_R3.WorldSettings;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.util.CraftChatMessage;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class NPC extends Reflections {
    /**
     * Math.random() lies in [0,1), so the ceiling plus 2000 falls between 2000 and 3000 and is
     * almost always 2001 to 3000; the id stays fixed for the life of the object.
     */
    private int entityId = (int) Math.ceil(Math.random() * 1000) + 2000;
    private Location location;
    private GameProfile profile;


    @SneakyThrows
    public NPC(String name, Location loc) {
        // The profile must exist before changeSkin runs, because that method writes into its
        // property map; the location is cloned so later changes to the caller's Location do not
        // move the NPC.
        this.profile = new GameProfile(UUID.randomUUID(), name);
        this.changeSkin();
        this.location = loc.clone();
    }

    @SneakyThrows
    public static String getUUID(String name) {
        // Removes every occurrence of the decoded string from the account's UUID text; the lookup
        // goes through the offline-player API, so it needs no online player.
        return Bukkit.getOfflinePlayer(name).getUniqueId().toString().replace(decrypt(new char[]{}, "", 172), "");
    }

    @SneakyThrows
    public void animation(Player player, int animation) {
        PacketPlayOutAnimation packet = new PacketPlayOutAnimation();
        setValue(packet,decrypt(new char[]{}, "", 217), entityId);
        // The animation and status codes are cast straight to a byte, so values outside -128..127
        // wrap.
        setValue(packet,decrypt(new char[]{}, "", 186), (byte)animation);
        sendPacket(packet, player);
    }

    @SneakyThrows
    public void status(Player player, int status) {
        PacketPlayOutEntityStatus packet = new PacketPlayOutEntityStatus();
        setValue(packet,decrypt(new char[]{}, "", 217), entityId);
        setValue(packet,decrypt(new char[]{}, "", 186), (byte)status);
        sendPacket(packet, player);
    }

    @SneakyThrows
    public void equip(Player player, int slot, ItemStack item) {
        PacketPlayOutEntityEquipment packet = new PacketPlayOutEntityEquipment();
        setValue(packet, decrypt(new char[]{}, "", 217), entityId);
        setValue(packet,decrypt(new char[]{}, "", 186), slot);
        // The item is a server-internal ItemStack, not a Bukkit one, so callers must convert
        // before calling.
        setValue(packet,decrypt(new char[]{}, "", 146), item);
        sendPacket(packet, player);
    }

    @SneakyThrows
    public void sleep(Player player, boolean sleeping) {
        if (sleeping) {
            // a fake bed block is placed at this spot so the client can render the sleep pose
            Location bedLocation = new Location(location.getWorld(), 1, 1, 1);
            PacketPlayOutBed bedPacket = new PacketPlayOutBed();
            setValue(bedPacket, decrypt(new char[]{}, "", 217), entityId);
            setValue(bedPacket,decrypt(new char[]{}, "", 186), new BlockPosition(bedLocation.getX(), bedLocation.getY(), bedLocation.getZ()));

            for (Player online : Bukkit.getOnlinePlayers())
                online.sendBlockChange(bedLocation, Material.BED_BLOCK, (byte) 0);

            // The bed packet goes only to the given player, after the block change has gone to
            // everyone online.
            sendPacket(bedPacket, player);
            // Teleport also stores the new location, so each call shifts it by 0.3: sleeping then
            // waking returns to the start, but sleeping twice leaves it 0.6 higher.
            teleport(player, location.clone().add(0, 0.3, 0));
        } else {
            animation(player, 2);
            teleport(player, location.clone().subtract(0, 0.3, 0));
        }
    }

    @SneakyThrows
    public void spawn(Player player) {
        PacketPlayOutNamedEntitySpawn packet = new PacketPlayOutNamedEntitySpawn();
        setValue(packet,decrypt(new char[]{}, "", 217), entityId);
        setValue(packet,decrypt(new char[]{}, "", 186), profile.getId());
        setValue(packet,decrypt(new char[]{}, "", 146), getFixLocation(location.getX()));
        setValue(packet,decrypt(new char[]{}, "", 203), getFixLocation(location.getY()));
        setValue(packet,decrypt(new char[]{}, "", 165), getFixLocation(location.getZ()));
        setValue(packet,decrypt(new char[]{}, "", 126), getFixRotation(location.getYaw()));
        setValue(packet,decrypt(new char[]{}, "", 163), getFixRotation(location.getPitch()));
        setValue(packet,decrypt(new char[]{}, "", 171), 0);

        DataWatcher dataWatcher = new DataWatcher(null);
        dataWatcher.a(6, 20F);
        // The tab-list entry is sent before the spawn packet so the client already knows the
        // profile when the named entity arrives.
        addToTablist(player);

        dataWatcher.a(10, (byte) 127);
        setValue(packet,decrypt(new char[]{}, "", 200), dataWatcher);
        sendPacket(packet, player);
        // The spawn packet alone does not set where the head faces, so a look and head-rotation
        // follow at the same yaw and pitch.
        headRotation(player, location.getYaw(), location.getPitch());
    }

    @SneakyThrows
    public void teleport(Player player, Location target) {
        PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport();
        setValue(packet,decrypt(new char[]{}, "", 217), entityId);
        setValue(packet,decrypt(new char[]{}, "", 186), getFixLocation(target.getX()));
        setValue(packet,decrypt(new char[]{}, "", 146), getFixLocation(target.getY()));
        setValue(packet,decrypt(new char[]{}, "", 203), getFixLocation(target.getZ()));
        setValue(packet,decrypt(new char[]{}, "", 165), getFixRotation(target.getYaw()));
        setValue(packet,decrypt(new char[]{}, "", 126), getFixRotation(target.getPitch()));
        sendPacket(packet, player);
        headRotation(player, target.getYaw(), target.getPitch());
        // Replacing the location here is what later spawn and sleep calls build on.
        location = target.clone();
    }

    @SneakyThrows
    public void headRotation(Player player, float yaw, float pitch) {
        // The body look is flagged as on ground; the head packet carries only yaw, so pitch
        // reaches the client through the look packet alone.
        PacketPlayOutEntity.PacketPlayOutEntityLook lookPacket = new PacketPlayOutEntity.PacketPlayOutEntityLook(entityId, getFixRotation(yaw), getFixRotation(pitch), true);
        PacketPlayOutEntityHeadRotation headPacket = new PacketPlayOutEntityHeadRotation();
        setValue(headPacket,decrypt(new char[]{}, "", 217), entityId);
        setValue(headPacket,decrypt(new char[]{}, "", 186), getFixRotation(yaw));
        sendPacket(lookPacket, player);
        sendPacket(headPacket, player);
    }

    @SneakyThrows
    public void destroy(Player player) {
        PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(new int[]{entityId});
        // The tab entry is removed before the destroy packet, pairing with the order spawn uses.
        rmvFromTablist(player);
        sendPacket(packet, player);
    }

    @SneakyThrows
    public void addToTablist(Player onePlayer) {
        PacketPlayOutPlayerInfo packet = new PacketPlayOutPlayerInfo();
        PacketPlayOutPlayerInfo.PlayerInfoData data = packet.new PlayerInfoData(profile, 1, WorldSettings.EnumGamemode.NOT_SET, CraftChatMessage.fromString(profile.getName())[0]);
        // The list is read from the freshly built packet, extended with this profile's entry and
        // written back together with the action.
        List<PacketPlayOutPlayerInfo.PlayerInfoData> list = (List<PacketPlayOutPlayerInfo.PlayerInfoData>) getValue(packet, decrypt(new char[]{}, "", 186));
        list.add(data);

        setValue(packet, decrypt(new char[]{}, "", 217), PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER);
        setValue(packet, decrypt(new char[]{}, "", 186), list);

        sendPacket(packet, onePlayer);
    }

    @SneakyThrows
    public void rmvFromTablist(Player player) {
        PacketPlayOutPlayerInfo packet = new PacketPlayOutPlayerInfo();
        PacketPlayOutPlayerInfo.PlayerInfoData data = packet.new PlayerInfoData(profile, 1, WorldSettings.EnumGamemode.NOT_SET, CraftChatMessage.fromString(profile.getName())[0]);
        List<PacketPlayOutPlayerInfo.PlayerInfoData> list = (List<PacketPlayOutPlayerInfo.PlayerInfoData>) getValue(packet, decrypt(new char[]{}, "", 186));
        list.add(data);
        // Removal builds the same entry as addToTablist but with the remove action, so it matches
        // the profile that was added.
        setValue(packet, decrypt(new char[]{}, "", 217), PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER);
        setValue(packet, decrypt(new char[]{}, "", 186), list);
        sendPacket(packet, player);
    }


    // positions are sent as fixed-point values in 1/32 block units
    @SneakyThrows
    public int getFixLocation(double d) {
        // For example 10.5 becomes 336, and -0.01 floors to -1 rather than 0.
        return MathHelper.floor(d * 32.0D);
    }

    @SneakyThrows
    public int getEntityID() {
        return entityId;
    }

    // maps degrees onto a 256-step byte angle
    @SneakyThrows
    public byte getFixRotation(float f) {
        // For example 90 degrees gives 64 and 270 gives 192, which wraps to -64 as a byte;
        // fractions are cut toward zero, not rounded.
        return (byte) ((int) (f * 256.0F / 360.0F));
    }


    @SneakyThrows
    public void changeSkin() {
        // The property is stored under the same name it carries, so a second call adds another
        // entry to the profile's property map.
        final String value = decrypt(new char[]{}, "", 229), signature = decrypt(new char[]{}, "", 210);
        profile.getProperties().put(decrypt(new char[]{}, "", 216), new Property(decrypt(new char[]{}, "", 216), value, signature));
    }

    @SneakyThrows
    public void lookAtPlayer(LivingEntity entityliving) {
        double dx = entityliving.getLocation().getX() - this.location.getX();
        // Aims from 1.6 blocks above the NPC's feet toward nine tenths of the target's eye height.
        double dy = entityliving.getLocation().getY() + entityliving.getEyeHeight() * 0.9D - (this.location.getY() + 1.6F);
        double dz = entityliving.getLocation().getZ() - this.location.getZ();
        double dxz = Math.sqrt(dx * dx + dz * dz);

        // Converting atan2 to degrees and subtracting 90 makes a target straight along +z give yaw
        // 0, and one along -x give yaw 90.
        float yaw = (float) ((float) Math.atan2(dz, dx) * 180.0D / Math.PI) - 90.0F;
        // The sign is flipped so a target above gives a negative pitch, which looks up.
        float pitch = (float) -(Math.atan2(dy, dxz) * 180.0D / Math.PI);
        look(yaw, pitch);
    }

    @SneakyThrows
    public void look(final float yaw, final float pitch) {
        PacketPlayOutEntityHeadRotation packet = new PacketPlayOutEntityHeadRotation();

        setValue(packet, decrypt(new char[]{}, "", 217), this.entityId);
        setValue(packet, decrypt(new char[]{}, "", 186), this.toAngle(yaw));

        sendPacket(packet);
        sendPacket(new PacketPlayOutEntity.PacketPlayOutEntityLook(this.entityId, this.toAngle(yaw), this.toAngle(pitch), false));
    }

    @SneakyThrows
    public byte toAngle(float angle) {
        // Performs the same conversion as getFixRotation.
        return (byte)((int)(angle * 256.0F / 360.0F));
    }
    
    // shifts each char by the offset minus the matching key char
    private static String decrypt(char[] chars, String key, int offset) {
		StringBuilder builder = new StringBuilder();
		int counter = 0x00;
		for(int i = 0; i < chars.length; i++) {
			builder.append((char) (chars[i] + offset - key.charAt(counter % key.length())));
			counter++;
		}
		
		return builder.toString();
	}
}
