// Stand-in for the Bukkit API: a player's own inventory, with the items in both hands.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    ItemStack getItemInHand();

    void setItemInHand(ItemStack stack);

    ItemStack getItemInOffHand();

    void setItemInOffHand(ItemStack item);
}
