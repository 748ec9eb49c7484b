package com.selnebex.betterballs.utils;

import com.selnebex.betterballs.others.Sounds;

import de.tr7zw.nbtapi.NBTCompound;
import de.tr7zw.nbtapi.NBTItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/**
 * Static helpers for logging, colour codes and lookups by name.
 */
public class LocalUtils {
	/**
	 * A single Random serves every randomNbt pick.
	 */
	private static final Random RANDOM = new Random();

	public static void log(String text) {
		Bukkit.getConsoleSender().sendMessage(colorize(text));
	}

	public static void logp(String text) {
		log(AlonsoUtils.PREFIX + text);
	}

	public static void loge(String text) {
		// The prefix is dark red and the message text that follows is light red.
		log("&4" + AlonsoUtils.PREFIXC + "&c" + text);
	}

	public static void send(CommandSender sender, String text) {
		sender.sendMessage(colorize(text));
	}

	/**
	 * Turns &amp; colour codes into the server's. A null text stays null.
	 */
	public static String colorize(String text) {
		return text == null ? null : ChatColor.translateAlternateColorCodes('&', text);
	}

	public static List<String> colorize(List<String> lines) {
		// A null list throws. A null entry stays null, because colorize passes null through.
		return lines.stream().map(LocalUtils::colorize).collect(Collectors.toList());
	}

	/**
	 * WOLF gives Wolf, and MUSHROOM_COW gives Mushroom_cow.
	 */
	public static String firstCase(String text) {
		if (text == null || text.isEmpty()) return text;
		// A one-letter text such as "a" gives "A", since substring(1) is empty.
		return text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
	}

	/**
	 * The first of the names that this server has as a material.
	 */
	public static Material findMaterial(String... names) {
		for (String name : names) {
			try {
				// Names are tried in order and the first match wins, so list the preferred name
				// first.
				return Material.valueOf(name);
			} catch (IllegalArgumentException ignored) {
			}
		}
		// An empty argument list also ends here, with an empty name list in the message.
		throw new IllegalStateException("None of these materials exists: " + String.join(", ", names));
	}

	/**
	 * A Sounds or Sound name from the config, or the fallback when the name is neither.
	 */
	public static Sound getSound(String name, Sound fallback) {
		if (name == null) return fallback;
		try {
			// A Sounds name takes priority over a Sound of the same name. A null getSound result
			// falls through to Sound.valueOf.
			Sound sound = Sounds.valueOf(name).getSound();
			if (sound != null) return sound;
		} catch (IllegalArgumentException ignored) {
		}
		try {
			return Sound.valueOf(name);
		} catch (IllegalArgumentException ex) {
			logp("&cUnknown sound '" + name + "'. Using " + fallback + " instead.");
			return fallback;
		}
	}

	/**
	 * The entity types of the names; unknown names are logged and skipped.
	 */
	public static List<EntityType> getEntityTypes(List<String> names) {
		List<EntityType> types = new ArrayList<>();
		for (String name : names) {
			try {
				// Upper-casing lets "wolf" match. A null name throws NullPointerException, and
				// duplicate names are kept.
				types.add(EntityType.valueOf(name.toUpperCase()));
			} catch (IllegalArgumentException ex) {
				logp("&cUnknown entity type '" + name + "'. Skipping..");
			}
		}
		return types;
	}

	public static NBTItem randomNbt(List<NBTItem> list) {
		// An empty list throws IllegalArgumentException from nextInt(0).
		return list.get(RANDOM.nextInt(list.size()));
	}

	public static void setUUID(NBTCompound compound, String key, UUID uuid) {
		compound.setUUID(key, uuid);
	}

	public static UUID getUUID(NBTCompound compound, String key) {
		return compound.getUUID(key);
	}

	/**
	 * The living entity within radius blocks of the player whose uuid and entity id both match, or
	 * null.
	 */
	public static LivingEntity getLivingEntityAround(Player player, UUID uuid, int entityId, int radius) {
		// The arguments are half-sizes of a box, not a sphere. Radius 5 searches 10x10x10, so
		// corners reach about 8.7 blocks away.
		for (Entity entity : player.getNearbyEntities(radius, radius, radius)) {
			// Entity ids are handed out per load, so the same uuid with a new id, for example
			// after a chunk reload, is not matched.
			if (entity instanceof LivingEntity && entity.getUniqueId().equals(uuid) && entity.getEntityId() == entityId) {
				return (LivingEntity) entity;
			}
		}
		return null;
	}

	/**
	 * The entity with this uuid in the chunk that a spawned-pet record names, loading the chunk, so
	 * a pet left in a chunk that has since unloaded is found; null when it is not there.
	 */
	public static Entity getEntityInSpawnChunk(NBTCompound spawned, UUID uuid) {
		// A missing world key, or a world that is not loaded, gives null before any chunk is
		// touched.
		World world = spawned.hasKey("world") ? Bukkit.getWorld(spawned.getString("world")) : null;
		if (world == null) {
			return null;
		}
		// getChunkAt loads the chunk if needed, so this can find entities in unloaded chunks.
		for (Entity entity : world.getChunkAt(spawned.getInteger("chunkX"), spawned.getInteger("chunkZ")).getEntities()) {
			if (entity.getUniqueId().equals(uuid)) {
				return entity;
			}
		}
		return null;
	}

	/**
	 * Returns when any of the classes loads and throws when none does.
	 */
	public static void findClasses(String... names) throws ClassNotFoundException {
		for (String name : names) {
			try {
				// forName also initialises the class. The first name that loads ends the search.
				Class.forName(name);
				return;
			} catch (ClassNotFoundException ignored) {
			}
		}
		// The message lists every name that was tried.
		throw new ClassNotFoundException(String.join(", ", names));
	}
}
