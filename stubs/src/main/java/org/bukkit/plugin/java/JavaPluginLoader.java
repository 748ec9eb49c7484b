// Stand-in for the Bukkit API: makes a plug-in from its jar and plugin.yml, and enables and
// disables it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Server;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {
    private final Server server;
    private final File pluginsFolder;

    public JavaPluginLoader(Server instance, File pluginsFolder) {
        this.server = instance;
        this.pluginsFolder = pluginsFolder;
    }

    /** A jar, or a folder of classes, with its plugin.yml at the top. */
    public Plugin loadPlugin(File file) throws Exception {
        URLClassLoader classLoader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        URL descriptionUrl = classLoader.findResource("plugin.yml");
        if (descriptionUrl == null) {
            throw new IllegalArgumentException(file + " does not contain plugin.yml");
        }
        try (InputStream in = descriptionUrl.openStream()) {
            return loadPlugin(new PluginDescriptionFile(in), classLoader);
        }
    }

    public Plugin loadPlugin(PluginDescriptionFile description, ClassLoader classLoader) throws Exception {
        // A main class that is not a JavaPlugin fails here with a ClassCastException; Bukkit
        // reports an InvalidPluginException.
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, classLoader).getDeclaredConstructor().newInstance();
        plugin.init(server, description, new File(pluginsFolder, description.getName()), classLoader);
        return plugin;
    }

    public void enablePlugin(Plugin plugin) {
        // No PluginEnableEvent is fired, unlike in Bukkit.
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable ex) {
            System.err.println("Error occurred while enabling " + plugin.getName());
            ex.printStackTrace();
        }
    }

    public void disablePlugin(Plugin plugin) {
        // No PluginDisableEvent is fired, unlike in Bukkit.
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable ex) {
            System.err.println("Error occurred while disabling " + plugin.getName());
            ex.printStackTrace();
        }
        server.getScheduler().cancelTasks(plugin);
        HandlerList.unregisterAll(plugin);
    }
}
