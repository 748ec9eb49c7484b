// Part of the stand-in Minecraft server: a world that holds entities, without blocks. Entities in a
// chunk that has unloaded are not listed until the chunk loads again.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class StandInWorld implements World {
    private static final Set<EntityType> TAMEABLE = EnumSet.of(EntityType.WOLF, EntityType.CAT, EntityType.HORSE);
    private final StandInServer server;
    private final String name;
    private final List<Entity> entities = new CopyOnWriteArrayList<>();
    private final Set<List<Integer>> unloadedChunks = ConcurrentHashMap.newKeySet();

    StandInWorld(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    void addEntity(Entity entity) {
        entities.add(entity);
    }

    void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    /** Unloads a chunk, as the server does when no player is near it; its entities stay in it. */
    public void unloadChunk(int x, int z) {
        unloadedChunks.add(Arrays.asList(x, z));
    }

    private static List<Integer> chunkOf(Entity entity) {
        return Arrays.asList(entity.getLocation().getBlockX() >> 4, entity.getLocation().getBlockZ() >> 4);
    }

    @Override
    public Chunk getChunkAt(int x, int z) {
        List<Integer> chunk = Arrays.asList(x, z);
        unloadedChunks.remove(chunk);
        return () -> entities.stream().filter(entity -> chunkOf(entity).equals(chunk)).toArray(Entity[]::new);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<Entity> getEntities() {
        List<Entity> loaded = new ArrayList<>();
        for (Entity entity : entities) {
            if (!unloadedChunks.contains(chunkOf(entity))) {
                loaded.add(entity);
            }
        }
        return loaded;
    }

    @Override
    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof Player) {
                players.add((Player) entity);
            }
        }
        return players;
    }

    @Override
    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>();
        // Entities count by their position alone here, while Bukkit tests whether their bounding
        // boxes reach into the box.
        for (Entity entity : getEntities()) {
            Location at = entity.getLocation();
            if (Math.abs(at.getX() - location.getX()) <= x && Math.abs(at.getY() - location.getY()) <= y
                    && Math.abs(at.getZ() - location.getZ()) <= z) {
                nearby.add(entity);
            }
        }
        return nearby;
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        // Every non-living type is refused here, while Bukkit can also spawn non-living entities
        // such as boats and minecarts.
        if (!type.isAlive() || type == EntityType.PLAYER) {
            throw new IllegalArgumentException("Cannot spawn an entity of type " + type);
        }
        Location at = new Location(this, location.getX(), location.getY(), location.getZ());
        StandInEntity entity = TAMEABLE.contains(type) ? new StandInEntity.Tamed(server, type, at) : new StandInEntity.Living(server, type, at);
        entities.add(entity);
        return entity;
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        // The item lands exactly at the location, while Bukkit shifts it by a small random offset.
        StandInEntity.Dropped dropped = new StandInEntity.Dropped(server, new Location(this, location.getX(), location.getY(), location.getZ()), item);
        entities.add(dropped);
        return dropped;
    }
}
