// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    /** Runs every handler whose parameter type accepts the event; a handler's error is logged. */
    public void callEvent(Object event) {
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    Logger.getLogger("Server").log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName(), e.getCause());
                }
            }
        }
    }
}
