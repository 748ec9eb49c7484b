// Stand-in for WorldGuard 7: the WorldGuard singleton with its flag registry and regions.
package com.sk89q.worldguard;

import com.sk89q.worldguard.internal.platform.WorldGuardPlatform;
import com.sk89q.worldguard.protection.flags.registry.FlagRegistry;
import com.sk89q.worldguard.protection.flags.registry.SimpleFlagRegistry;
import com.sk89q.worldguard.protection.regions.RegionContainer;

public final class WorldGuard {
    private static final WorldGuard instance = new WorldGuard();
    private final SimpleFlagRegistry flagRegistry = new SimpleFlagRegistry();
    private final RegionContainer regionContainer = new RegionContainer();

    public static WorldGuard getInstance() {
        return instance;
    }

    public FlagRegistry getFlagRegistry() {
        return flagRegistry;
    }

    public WorldGuardPlatform getPlatform() {
        return () -> regionContainer;
    }
}
