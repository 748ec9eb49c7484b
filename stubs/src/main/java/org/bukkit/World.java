// Stand-in for the Bukkit API: a world with its entities.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();

    List<Entity> getEntities();

    List<Player> getPlayers();

    Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);

    Chunk getChunkAt(int x, int z);

    Entity spawnEntity(Location location, EntityType type);

    Item dropItemNaturally(Location location, ItemStack item);
}
