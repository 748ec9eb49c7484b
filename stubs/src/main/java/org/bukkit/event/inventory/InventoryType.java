// Stand-in for the Bukkit API: kinds of inventories and of their slots.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST, WORKBENCH;

    public enum SlotType {
        RESULT, CONTAINER
    }
}
