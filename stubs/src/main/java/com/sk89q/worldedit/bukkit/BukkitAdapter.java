// Stand-in for WorldEdit 7: turns Bukkit worlds and locations into WorldEdit's.
package com.sk89q.worldedit.bukkit;

import org.bukkit.Location;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.World;

public final class BukkitAdapter {
    private BukkitAdapter() {
    }

    public static World adapt(org.bukkit.World world) {
        // Only the name survives, unlike WorldEdit, which wraps the whole Bukkit world.
        return world::getName;
    }

    public static BlockVector3 asBlockVector(Location location) {
        return BlockVector3.at(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }
}
