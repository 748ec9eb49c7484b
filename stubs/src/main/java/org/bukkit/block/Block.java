// Stand-in for the Bukkit API: a block; the stand-in world has no blocks, so none is ever handed out.
package org.bukkit.block;

public interface Block {
}
