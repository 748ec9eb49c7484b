// Stand-in for the Bukkit API: the face of a block that a player clicks.
package org.bukkit.block;

public enum BlockFace {
    SELF
}
