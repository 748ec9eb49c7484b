// Stand-in for the Bukkit API: a chunk of a world, 16 by 16 blocks, and the entities in it.
package org.bukkit;

import org.bukkit.entity.Entity;

public interface Chunk {
    Entity[] getEntities();
}
