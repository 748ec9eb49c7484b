package com.selnebex.betterballs.others;

import org.bukkit.Sound;

/**
 * Sounds the plugin plays, each under its names on old and on new servers.
 */
public enum Sounds {
	/**
	 * Names are tried in the listed order, and the first name this server's Sound enum has wins.
	 */
	EXP_ORB("ORB_PICKUP", "ENTITY_EXPERIENCE_ORB_PICKUP"),
	ANVIL_LAND("ANVIL_LAND", "BLOCK_ANVIL_LAND"),
	ENDERMAN_TELEPORT("ENDERMAN_TELEPORT", "ENTITY_ENDERMEN_TELEPORT", "ENTITY_ENDERMAN_TELEPORT"),
	PICKUP("ITEM_PICKUP", "ENTITY_ITEM_PICKUP");
	
	private String[] names;
	private Sound sound;
	
	Sounds(String... names) {
		this.names = names;
	}
	
	/**
	 * The sound this server has under one of the names, or null when it has none of them.
	 */
	public Sound getSound() {
		// A found sound is cached. When no name exists, every call tries the whole list again and
		// returns null.
		if (sound == null) {
			for (String name : names) {
				try {
					sound = Sound.valueOf(name);
					break;
				} catch (IllegalArgumentException ignored) {
				}
			}
		}
		return sound;
	}
}
