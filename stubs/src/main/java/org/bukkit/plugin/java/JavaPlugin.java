// Stand-in for the Bukkit API: the base class of a plug-in written in Java.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private boolean isEnabled = false;
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private ClassLoader classLoader;
    private Logger logger;

    final void init(Server server, PluginDescriptionFile description, File dataFolder, ClassLoader classLoader) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.classLoader = classLoader;
        // A plain logger named after the plug-in; Bukkit's PluginLogger also prefixes each message
        // with the plug-in's name by default.
        this.logger = Logger.getLogger(description.getName());
    }

    @Override
    public final String getName() {
        return description.getName();
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public final File getDataFolder() {
        return dataFolder;
    }

    @Override
    public final Server getServer() {
        return server;
    }

    @Override
    public final boolean isEnabled() {
        return isEnabled;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    /** A file packed in the plug-in's own jar, or null. */
    public InputStream getResource(String filename) {
        URL url = classLoader instanceof URLClassLoader ? ((URLClassLoader) classLoader).findResource(filename) : null;
        try {
            return url == null ? null : url.openStream();
        } catch (IOException ex) {
            return null;
        }
    }

    public void saveResource(String resourcePath, boolean replace) {
        File outFile = new File(dataFolder, resourcePath);
        try (InputStream in = getResource(resourcePath)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            }
            // An existing file is kept silently when replace is false; Bukkit logs a warning that
            // it already exists.
            if (!outFile.exists() || replace) {
                outFile.getParentFile().mkdirs();
                Files.copy(in, outFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException ex) {
            logger.severe("Could not save " + outFile.getName() + " to " + outFile + ": " + ex);
        }
    }

    protected final void setEnabled(boolean enabled) {
        if (isEnabled != enabled) {
            isEnabled = enabled;
            if (isEnabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }
}
