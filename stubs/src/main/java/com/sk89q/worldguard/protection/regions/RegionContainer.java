// Stand-in for WorldGuard 7: the region managers of all worlds.
package com.sk89q.worldguard.protection.regions;

import java.util.HashMap;
import java.util.Map;

import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.protection.managers.RegionManager;

public class RegionContainer {
    private final Map<String, RegionManager> managers = new HashMap<>();

    public synchronized RegionManager get(World world) {
        // Never null, unlike WorldGuard for a world it has not loaded.
        return managers.computeIfAbsent(world.getName(), name -> new RegionManager());
    }
}
