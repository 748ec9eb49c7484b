// Stand-in for the Bukkit API: the entity types the stand-in world can spawn.
package org.bukkit.entity;

public enum EntityType {
    DROPPED_ITEM(false), PIG(true), COW(true), SHEEP(true), WOLF(true), CAT(true), HORSE(true), ZOMBIE(true), PLAYER(true);

    private final boolean living;

    EntityType(boolean living) {
        this.living = living;
    }

    public boolean isAlive() {
        return living;
    }
}
