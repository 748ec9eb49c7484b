// Part of the stand-in Minecraft server: an entity in memory. Its tag data is its state: the
// NBTAPI stand-in reads and writes it, and the custom name and owner are read from it.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.AnimalTamer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Tameable;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;

public class StandInEntity implements Entity {
    protected final StandInServer server;
    private final EntityType type;
    private final UUID uuid = UUID.randomUUID();
    private final int id;
    private Location location;
    private boolean dead;
    private Entity passenger, vehicle;
    protected final Map<String, Object> tags = new LinkedHashMap<>();
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();

    StandInEntity(StandInServer server, EntityType type, Location location) {
        this.server = server;
        this.type = type;
        this.id = server.nextEntityId();
        this.location = location.clone();
    }

    /** Stand-in only: the entity's tag data, live, with its id, position and UUID brought up to date. */
    public Map<String, Object> getTagData() {
        tags.put("id", "minecraft:" + type.name().toLowerCase(Locale.ROOT));
        tags.put("Pos", new ArrayList<Object>(Arrays.asList(location.getX(), location.getY(), location.getZ())));
        tags.put("UUID", Tags.uuidToInts(uuid));
        return tags;
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public int getEntityId() {
        return id;
    }

    @Override
    public boolean teleport(Location destination) {
        // Only a dead entity is refused here; Bukkit also refuses one carrying a passenger, and
        // dismounts it from its vehicle first.
        if (dead) {
            return false;
        }
        if (destination.getWorld() != location.getWorld()) {
            ((StandInWorld) location.getWorld()).removeEntity(this);
            ((StandInWorld) destination.getWorld()).addEntity(this);
        }
        location = destination.clone();
        return true;
    }

    @Override
    public boolean teleport(Entity destination) {
        return teleport(destination.getLocation());
    }

    @Override
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>();
        for (Entity entity : getWorld().getNearbyEntities(location, x, y, z)) {
            if (entity != this) {
                nearby.add(entity);
            }
        }
        return nearby;
    }

    @Override
    public void remove() {
        dead = true;
        setPassenger(null);
        if (vehicle != null) {
            vehicle.setPassenger(null);
        }
        ((StandInWorld) getWorld()).removeEntity(this);
    }

    @Override
    public boolean isValid() {
        return !dead && getWorld().getEntities().contains(this);
    }

    @Override
    public boolean isDead() {
        return dead;
    }

    @Override
    public String getCustomName() {
        Object name = tags.get("CustomName");
        return name == null ? null : name.toString();
    }

    @Override
    public void setCustomName(String name) {
        if (name == null) {
            tags.remove("CustomName");
        } else {
            // The name is stored as plain text; in real entity tag data, CustomName holds a JSON
            // text component.
            tags.put("CustomName", name);
        }
    }

    @Override
    public Entity getPassenger() {
        return passenger;
    }

    @Override
    public boolean setPassenger(Entity newPassenger) {
        if (passenger != null) {
            ((StandInEntity) passenger).vehicle = null;
        }
        passenger = newPassenger;
        if (newPassenger != null) {
            ((StandInEntity) newPassenger).vehicle = this;
        }
        return true;
    }

    @Override
    public Entity getVehicle() {
        return vehicle;
    }

    @Override
    public void setMetadata(String metadataKey, MetadataValue newMetadataValue) {
        List<MetadataValue> values = metadata.computeIfAbsent(metadataKey, key -> new ArrayList<>());
        values.removeIf(value -> value.getOwningPlugin() == newMetadataValue.getOwningPlugin());
        values.add(newMetadataValue);
    }

    @Override
    public List<MetadataValue> getMetadata(String metadataKey) {
        return new ArrayList<>(metadata.getOrDefault(metadataKey, Collections.emptyList()));
    }

    @Override
    public boolean hasMetadata(String metadataKey) {
        return !metadata.getOrDefault(metadataKey, Collections.emptyList()).isEmpty();
    }

    @Override
    public void sendMessage(String message) {
    }

    @Override
    public String getName() {
        // Without a custom name this gives the enum constant, such as ZOMBIE; Bukkit gives the
        // entity's display name.
        return getCustomName() != null ? getCustomName() : type.name();
    }

    @Override
    public boolean isOp() {
        return false;
    }

    @Override
    public boolean hasPermission(String name) {
        // Always false here, as isOp is; Bukkit also grants permissions whose default is true.
        return isOp();
    }

    /** A living entity, with its health and attributes in its tag data. */
    public static class Living extends StandInEntity implements LivingEntity {
        Living(StandInServer server, EntityType type, Location location) {
            super(server, type, location);
            // Every living type starts at 20 health here, while real max health varies by type.
            tags.put("Health", 20.0f);
            Map<String, Object> maxHealth = new LinkedHashMap<>();
            maxHealth.put("Name", "minecraft:generic.max_health");
            maxHealth.put("Base", 20.0d);
            tags.put("Attributes", new ArrayList<Object>(Collections.singletonList(maxHealth)));
        }
    }

    /** A tameable animal; its owner's UUID is kept in its tag data as "Owner". */
    public static class Tamed extends Living implements Tameable {
        Tamed(StandInServer server, EntityType type, Location location) {
            super(server, type, location);
        }

        @Override
        public AnimalTamer getOwner() {
            Object owner = tags.get("Owner");
            return owner instanceof List ? server.getTamer(Tags.intsToUuid((List<?>) owner)) : null;
        }

        @Override
        public void setOwner(AnimalTamer tamer) {
            // Only the Owner tag changes here; in Bukkit, setting or clearing an owner also marks
            // the animal tamed or untamed.
            if (tamer == null) {
                tags.remove("Owner");
            } else {
                tags.put("Owner", Tags.uuidToInts(tamer.getUniqueId()));
            }
        }
    }

    /** An item lying on the ground. */
    public static class Dropped extends StandInEntity implements Item {
        private final ItemStack stack;

        Dropped(StandInServer server, Location location, ItemStack stack) {
            super(server, EntityType.DROPPED_ITEM, location);
            this.stack = stack.clone();
        }

        @Override
        public ItemStack getItemStack() {
            return stack.clone();
        }
    }
}
