package com.selnebex.betterballs;

import com.selnebex.betterballs.others.NbtTag;

import de.tr7zw.nbtapi.NBTCompound;
import de.tr7zw.nbtapi.NBTItem;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

import standin.StandInServer;

/**
 * Boots the plug-in on the stand-in server from its plugin.yml, as a server loads it.
 */
public abstract class ServerTestBase {
	/**
	 * Both are static, so one boot serves a whole test class, and every later boot replaces them.
	 */
	protected static StandInServer server;
	protected static BetterBalls plugin;

	/** Boots the server; config paths and values given here are in config.yml before the start. */
	protected static void boot(boolean nbtApi, boolean worldGuard, Object... config) throws Exception {
		server = new StandInServer(Files.createTempDirectory("server").toFile());
		if (nbtApi) server.installNbtApi();
		if (worldGuard) server.installWorldGuard();
		// The plug-in is loaded before the config is written because writeConfig needs its data
		// folder and saveResource. The start comes last, so the plug-in reads the written file
		// when it enables.
		plugin = (BetterBalls) server.loadPlugin(new File("target/classes"));
		if (config.length > 0) writeConfig(config);
		server.start();
	}

	/** Writes the default config.yml with these paths changed, then reloads it from the console. */
	protected static void config(Object... pathsAndValues) throws Exception {
		writeConfig(pathsAndValues);
		console("betterballs reload");
	}

	private static void writeConfig(Object... pathsAndValues) throws Exception {
		File file = new File(plugin.getDataFolder(), "config.yml");
		// The file is deleted first so that saveResource, which does not replace here, writes the
		// defaults anew and no change from an earlier test stays.
		file.delete();
		plugin.saveResource("config.yml", false);
		YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
		// The arguments are path and value pairs, so ("A", 0, "B", 1) sets two paths; an odd count
		// throws on the last path.
		for (int i = 0; i < pathsAndValues.length; i += 2) {
			yaml.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
		}
		yaml.save(file);
	}

	protected static void console(String command) {
		server.dispatchCommand(server.getConsoleSender(), command);
	}

	protected static <T> T last(List<T> list) {
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	/** The caught-pet compound of a ball, or null. */
	protected static NBTCompound caughtPet(ItemStack ball) {
		NBTCompound tag = new NBTItem(ball).getCompound(NbtTag.BALL);
		return tag == null ? null : tag.getCompound(NbtTag.CAUGHT_PET);
	}
}
