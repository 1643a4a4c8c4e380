/*
 * Wraps Java reflection to read and write an object's declared fields by name, swallowing any
 * failure. It also sends NMS packets to one player or to every online player through the
 * CraftBukkit player connection. The code is tied to the v1_8_R3 server internals.
 */
package net.calvetix.anticheat.manager;

import java.lang.reflect.Field;

import net.minecraft.server.v1_8_R3.Packet;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class Reflections {

    public void setValue(Object instance, String fieldName, Object value) {
        try {
            // getDeclaredField searches only the instance's own class, so a field inherited from a
            // superclass is treated as missing.
            Field field = instance.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(instance, value);
        } catch (Exception e) {
            // missing or inaccessible field is ignored
        }
    }

    public Object getValue(Object instance, String name) {
        Object result = null;

        try {
            Field field = instance.getClass().getDeclaredField(name);
            field.setAccessible(true);
            result = field.get(instance);
        }
        catch (Exception e) {
            // missing or inaccessible field yields null
        }

        return result;
    }

    /**
     * The cast requires a CraftBukkit player; any other Player implementation throws
     * ClassCastException.
     */
    public void sendPacket(Packet<?> packet, Player player){
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
    }

    public void sendPacket(Packet<?> packet){
        // The same packet instance is sent to each online player in turn.
        for(Player online : Bukkit.getOnlinePlayers()){
            sendPacket(packet, online);
        }
    }

}
