// Stand-in for the Bukkit API: the sounds the plug-in plays, under their 1.18 names.
package org.bukkit;

public enum Sound {
    ENTITY_EXPERIENCE_ORB_PICKUP, BLOCK_ANVIL_LAND, ENTITY_ENDERMAN_TELEPORT, ENTITY_ITEM_PICKUP
}
