/*
 * Plugin entry point. On enable it publishes itself through the static plugin field, sets the
 * version string and registers twelve listener modules. It also binds the killauracheck command,
 * opens an outgoing plugin messaging channel and starts LagCore. AntiCheatAPI reads Main.plugin to
 * schedule tasks, so that field is set only between onEnable and onDisable, which clears it.
 */
package net.calvetix.anticheat;

import java.util.List;

import net.calvetix.anticheat.manager.LagCore;
import net.calvetix.anticheat.modules.AntiKnockback;
import net.calvetix.anticheat.modules.AttackDirection;
import net.calvetix.anticheat.modules.AutoClicker;
import net.calvetix.anticheat.modules.ClientModBlocker;
import net.calvetix.anticheat.modules.Criticals;
import net.calvetix.anticheat.modules.FastBreak;
import net.calvetix.anticheat.modules.Killaura;
import net.calvetix.anticheat.modules.KillauraCheck;
import net.calvetix.anticheat.modules.NoKnockback;
import net.calvetix.anticheat.modules.Reach;
import net.calvetix.anticheat.modules.ScaffoldWalk;
import net.calvetix.anticheat.modules.Speed;
import net.calvetix.anticheat.modules.WaterWalk;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Main
  extends JavaPlugin
  implements Listener
{
  public static Main instance;
  public static Main plugin;
  public static LagCore lag;
  public static String prefix;
  public List<String> containers;
  public List<String> conflict;
  public static String version = "";
  
  public void onEnable()
  {
    // Assigned first because LagCore receives it at the end and AntiCheatAPI schedules tasks
    // against it.
    plugin = this;
    version = decode(new char[]{}, "", 220);
    // Constructs a ClientModBlocker outside the listener registrations; a separate instance is
    // registered as a listener further down.
    new ClientModBlocker();
    Bukkit.getServer().getPluginManager().registerEvents(new Criticals(), this);
    Bukkit.getServer().getPluginManager().registerEvents(new Speed(), this);
    Bukkit.getServer().getPluginManager().registerEvents(new Killaura(), this);
    Bukkit.getServer().getPluginManager().registerEvents(new Reach(), this);
    Bukkit.getServer().getPluginManager().registerEvents(new NoKnockback(), this);
    Bukkit.getServer().getPluginManager().registerEvents(new AutoClicker(), this);
    Bukkit.getServer().getPluginManager().registerEvents(new ClientModBlocker(), this);
    Bukkit.getServer().getPluginManager().registerEvents(new ScaffoldWalk(), this);
    Bukkit.getServer().getPluginManager().registerEvents(new AntiKnockback(), this);
    Bukkit.getServer().getPluginManager().registerEvents(new AttackDirection(), this);
    Bukkit.getServer().getPluginManager().registerEvents(new FastBreak(), this);
    Bukkit.getServer().getPluginManager().registerEvents(new WaterWalk(), this);
    // getCommand returns null if killauracheck is not declared in the plugin description, which
    // would throw here; otherwise the command is routed to KillauraCheck.
    getCommand("killauracheck").setExecutor(new KillauraCheck());
    // Registering the outgoing channel lets the plugin send plugin messages to clients on it.
    Bukkit.getServer().getMessenger().registerOutgoingPluginChannel(this, decode(new char[]{}, "", 225));
    lag = new LagCore(plugin);
  }
  
  public void onDisable()
  {
    // After this, any code that reads Main.plugin finds null.
    plugin = null;
  }

  // Restores an encoded string by shifting each character against the key
  private static String decode(char[] chars, String key, int shift)
  {
    int keyIndex = 0;
    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char) (chars[i] + shift - key.charAt(keyIndex % key.length()));
      keyIndex++;
    }
    return new String(chars);
  }
}
