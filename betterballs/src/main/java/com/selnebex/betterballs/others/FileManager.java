/*
 * Holds the plugin's config.yml as a loaded YAML configuration. The file is read from the data
 * folder on construction and on each reload, and save writes it back.
 */
package com.selnebex.betterballs.others;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import com.selnebex.betterballs.utils.LocalUtils;

/**
 * The plugin's files. The default config.yml is copied from the jar into the data folder when it
 * is absent.
 */
public class FileManager {
	private ConfigFile config;
	
	public FileManager(JavaPlugin plugin) {
		this.config = new ConfigFile(plugin, "config.yml");
	}
	
	public ConfigFile getConfig() {
		return config;
	}
	
	public static class ConfigFile {
		private JavaPlugin plugin;
		private File file;
		private FileConfiguration configuration;
		
		public ConfigFile(JavaPlugin plugin, String name) {
			this.plugin = plugin;
			this.file = new File(plugin.getDataFolder(), name);
			// Loading here means get returns a loaded configuration as soon as the object is
			// built.
			reload();
		}
		
		public FileConfiguration get() {
			return configuration;
		}
		
		public void reload() {
			if (!file.exists()) {
				// Copies the jar resource with the same name into the data folder, but only when
				// the file is missing, so edits on disk survive a reload.
				plugin.saveResource(file.getName(), false);
			}
			configuration = YamlConfiguration.loadConfiguration(file);
		}
		
		public void save() {
			try {
				configuration.save(file);
			} catch (IOException ex) {
				// A failed save is only logged, so the configuration in memory and the file on
				// disk can then differ.
				LocalUtils.loge("Could not save " + file.getName() + ": " + ex.getMessage());
			}
		}
	}
}
