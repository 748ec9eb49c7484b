// Stand-in for the Bukkit API: the item materials that the plug-in, its config and its tests use.
package org.bukkit;

public enum Material {
    AIR, PLAYER_HEAD, ENDER_PEARL, IRON_INGOT, REDSTONE, STONE
}
