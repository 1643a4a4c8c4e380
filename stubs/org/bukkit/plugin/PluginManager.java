// Stand-in for the server's org.bukkit.plugin.PluginManager: hands each event to the @EventHandler methods of the
// registered listeners that take its type, LOWEST priority first; a handler marked ignoreCancelled is skipped once
// the event is cancelled, and a handler's exception is logged in one line without stopping the others.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final List<Listener> listeners = new ArrayList<>();
	private final List<Method> handlers = new ArrayList<>();
	private final List<Listener> owners = new ArrayList<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
		for (Method method : listener.getClass().getDeclaredMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1
					&& Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				method.setAccessible(true);
				handlers.add(method);
				owners.add(listener);
			}
		}
	}

	public List<Listener> getListeners() {
		return listeners;
	}

	public void callEvent(Event event) {
		for (EventPriority priority : EventPriority.values()) {
			for (int i = 0; i < handlers.size(); i++) {
				Method method = handlers.get(i);
				EventHandler annotation = method.getAnnotation(EventHandler.class);
				if (annotation.priority() != priority || !method.getParameterTypes()[0].isInstance(event)
						|| annotation.ignoreCancelled() && event instanceof Cancellable && event.isCancelled()) {
					continue;
				}
				try {
					method.invoke(owners.get(i), event);
				} catch (InvocationTargetException | IllegalAccessException e) {
					Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
					Bukkit.getServer().warning("Could not pass event " + event.getClass().getSimpleName() + " to "
							+ owners.get(i).getClass().getSimpleName() + ": " + cause);
				}
			}
		}
	}
}
