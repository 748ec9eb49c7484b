// Stand-in for the Bukkit API: the inventories a player has open, the top one and their own,
// addressed by raw slot.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public abstract class InventoryView {
    public abstract Inventory getTopInventory();

    public abstract Inventory getBottomInventory();

    public abstract HumanEntity getPlayer();

    public ItemStack getItem(int slot) {
        // Bukkit gives null for the outside slot; this stub doesn't.
        int top = getTopInventory().getSize();
        return slot < top ? getTopInventory().getItem(slot) : getBottomInventory().getItem(slot - top);
    }

    public void setItem(int slot, ItemStack item) {
        int top = getTopInventory().getSize();
        if (slot < top) {
            getTopInventory().setItem(slot, item);
        } else {
            getBottomInventory().setItem(slot - top, item);
        }
    }
}
