// Stand-in for the Bukkit API: the hand a player uses.
package org.bukkit.inventory;

public enum EquipmentSlot {
    /**
     * Only the two hands; Bukkit also lists armour slots.
     */
    HAND, OFF_HAND
}
