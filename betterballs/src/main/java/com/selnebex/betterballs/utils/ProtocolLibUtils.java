package com.selnebex.betterballs.utils;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Packets sent through ProtocolLib. Only called when ProtocolLib is installed.
 */
public class ProtocolLibUtils {
	/**
	 * Measured in blocks from the explosion point.
	 */
	private static final double VIEW_DISTANCE = 64;

	/**
	 * Shows an explosion effect of the given power at the location to the players near it.
	 */
	public static void playExplosion(Location location, int power) {
		PacketContainer packet = new PacketContainer(PacketType.Play.Server.EXPLOSION);
		packet.getDoubles().write(0, location.getX()).write(1, location.getY()).write(2, location.getZ());
		// Only the position and power are written. Every other packet field keeps its default.
		packet.getFloat().write(0, (float) power);
		// Players come from the location's own world, so distance never compares two worlds.
		for (Player player : location.getWorld().getPlayers()) {
			if (player.getLocation().distance(location) <= VIEW_DISTANCE) {
				ProtocolLibrary.getProtocolManager().sendServerPacket(player, packet);
			}
		}
	}

	/**
	 * Which action-bar packet this server's ProtocolLib supports: 0 for the action-bar text packet,
	 * 1 for the title packet, 2 for the chat packet, -1 for none.
	 */
	public static int getProtocolActionBarMethod() {
		try {
			// The newest packet is checked first, so a server that supports several uses the
			// action-bar text packet.
			if (PacketType.Play.Server.SET_ACTION_BAR_TEXT.isSupported()) return 0;
			if (PacketType.Play.Server.TITLE.isSupported()) return 1;
			if (PacketType.Play.Server.CHAT.isSupported()) return 2;
		} catch (Throwable ignored) {
		}
		return -1;
	}
}
