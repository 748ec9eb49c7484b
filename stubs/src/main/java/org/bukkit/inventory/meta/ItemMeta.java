// Stand-in for the Bukkit API: the display name and lore of an item.
package org.bukkit.inventory.meta;

import java.util.List;

public interface ItemMeta extends Cloneable {
    String getDisplayName();

    void setDisplayName(String name);

    List<String> getLore();

    void setLore(List<String> lore);

    ItemMeta clone();
}
