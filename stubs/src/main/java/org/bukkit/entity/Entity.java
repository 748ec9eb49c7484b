// Stand-in for the Bukkit API: an entity in a world.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.Metadatable;

public interface Entity extends Metadatable, CommandSender {
    EntityType getType();

    Location getLocation();

    World getWorld();

    UUID getUniqueId();

    int getEntityId();

    boolean teleport(Location location);

    boolean teleport(Entity destination);

    List<Entity> getNearbyEntities(double x, double y, double z);

    void remove();

    boolean isValid();

    boolean isDead();

    String getCustomName();

    void setCustomName(String name);

    Entity getPassenger();

    boolean setPassenger(Entity passenger);

    Entity getVehicle();
}
