// Stand-in for NBTAPI: the tag data of an entity, live: what is written changes the entity.
package de.tr7zw.nbtapi;

import org.bukkit.entity.Entity;

import standin.StandInEntity;

public class NBTEntity extends NBTCompound {
    public NBTEntity(Entity entity) {
        super(((StandInEntity) entity).getTagData());
    }
}
