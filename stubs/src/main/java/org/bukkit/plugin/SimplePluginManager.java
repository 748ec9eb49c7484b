// Stand-in for the Bukkit API: the server's plug-in manager. It loads plug-ins, enables them in
// softdepend order, finds @EventHandler methods and runs them by priority.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPluginLoader;

public final class SimplePluginManager implements PluginManager {
    private final JavaPluginLoader loader;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();

    public SimplePluginManager(Server instance, File pluginsFolder) {
        this.loader = new JavaPluginLoader(instance, pluginsFolder);
    }

    /** Loads a plug-in from a jar or a folder holding its plugin.yml. */
    public Plugin loadPlugin(File file) throws Exception {
        return add(loader.loadPlugin(file));
    }

    /** Loads a plug-in whose classes the server itself holds. */
    public Plugin loadPlugin(PluginDescriptionFile description) throws Exception {
        return add(loader.loadPlugin(description, getClass().getClassLoader()));
    }

    private Plugin add(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
        return plugin;
    }

    /** The loaded plug-ins, each after those it softdepends on. */
    public List<Plugin> inLoadOrder() {
        List<Plugin> ordered = new ArrayList<>();
        for (Plugin plugin : plugins.values()) {
            addInOrder(plugin, ordered);
        }
        return ordered;
    }

    private void addInOrder(Plugin plugin, List<Plugin> ordered) {
        if (ordered.contains(plugin)) {
            return;
        }
        for (String name : plugin.getDescription().getSoftDepend()) {
            if (plugins.containsKey(name)) {
                addInOrder(plugins.get(name), ordered);
            }
        }
        ordered.add(plugin);
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        Plugin plugin = getPlugin(name);
        return plugin != null && plugin.isEnabled();
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            loader.enablePlugin(plugin);
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            loader.disablePlugin(plugin);
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only the listener class's own declared methods are scanned here, and the plug-in need
        // not be enabled; Bukkit also takes inherited public handlers and refuses a plug-in that
        // is not enabled.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            // A handler with a wrong signature is skipped silently here; Bukkit logs an error for
            // it.
            if (handler == null || method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                continue;
            }
            Class<?> eventClass = method.getParameterTypes()[0];
            method.setAccessible(true);
            EventExecutor executor = (target, event) -> {
                if (eventClass.isInstance(event)) {
                    method.invoke(target, event);
                }
            };
            handlerListOf(eventClass).register(new RegisteredListener(listener, executor, handler.priority(), plugin, handler.ignoreCancelled()));
        }
    }

    private static HandlerList handlerListOf(Class<?> eventClass) {
        for (Class<?> type = eventClass; type != null; type = type.getSuperclass()) {
            try {
                Method method = type.getDeclaredMethod("getHandlerList");
                method.setAccessible(true);
                return (HandlerList) method.invoke(null);
            } catch (NoSuchMethodException ignored) {
                // look in the superclass
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException(ex);
            }
        }
        throw new IllegalArgumentException("No static getHandlerList method for " + eventClass.getName());
    }

    @Override
    public void callEvent(Event event) {
        for (RegisteredListener registration : event.getHandlers().getRegisteredListeners()) {
            if (!registration.getPlugin().isEnabled()) {
                continue;
            }
            try {
                registration.callEvent(event);
            } catch (Throwable ex) {
                System.err.println("Could not pass event " + event.getEventName() + " to " + registration.getPlugin().getName());
                ex.printStackTrace();
            }
        }
    }
}
