// Part of the stand-in Minecraft server: an inventory that keeps copies of the items put in it.
package standin;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;

    public StandInInventory(InventoryHolder holder, int size) {
        this.holder = holder;
        this.items = new ItemStack[size];
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    /**
     * Each stack fills the first empty slot whole, unlike Bukkit, which merges into partial stacks
     * of the same item and refuses a null stack.
     */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftOver = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            int free = 0;
            while (free < items.length && items[free] != null) {
                free++;
            }
            if (free < items.length) {
                setItem(free, stacks[i]);
            } else {
                leftOver.put(i, stacks[i]);
            }
        }
        return leftOver;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }

    /** A player's inventory: 36 slots, the first of them held in the main hand, and the off hand. */
    public static class OfPlayer extends StandInInventory implements PlayerInventory {
        private ItemStack offHand;

        OfPlayer(InventoryHolder holder) {
            super(holder, 36);
        }

        /**
         * An empty hand gives null here, while Bukkit gives an air stack.
         */
        @Override
        public ItemStack getItemInHand() {
            return getItem(0);
        }

        @Override
        public void setItemInHand(ItemStack stack) {
            setItem(0, stack);
        }

        @Override
        public ItemStack getItemInOffHand() {
            return offHand;
        }

        @Override
        public void setItemInOffHand(ItemStack item) {
            offHand = item == null ? null : item.clone();
        }
    }
}
