// Stand-in for the Bukkit API: a human, with an inventory and an open inventory view.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity, AnimalTamer, InventoryHolder {
    @Override
    PlayerInventory getInventory();

    InventoryView getOpenInventory();

    InventoryView openInventory(Inventory inventory);

    void closeInventory();

    ItemStack getItemInHand();

    void setItemInHand(ItemStack item);

    ItemStack getItemOnCursor();
}
