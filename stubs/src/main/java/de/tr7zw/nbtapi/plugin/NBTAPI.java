// Stand-in for NBTAPI: the plug-in named NBTAPI that a server has installed.
package de.tr7zw.nbtapi.plugin;

import org.bukkit.plugin.java.JavaPlugin;

public class NBTAPI extends JavaPlugin {
}
