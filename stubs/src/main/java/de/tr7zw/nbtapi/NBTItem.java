// Stand-in for NBTAPI: the tag data of an item. It works on a copy of the item; getItem() gives a
// new copy with the tag data as it is now.
package de.tr7zw.nbtapi;

import java.util.Map;

import org.bukkit.inventory.ItemStack;

public class NBTItem extends NBTCompound {
    private final ItemStack item;

    public NBTItem(ItemStack item) {
        super(null);
        this.item = item.clone();
    }

    @Override
    protected Map<String, Object> data() {
        return item.getTagData();
    }

    public ItemStack getItem() {
        return item.clone();
    }
}
