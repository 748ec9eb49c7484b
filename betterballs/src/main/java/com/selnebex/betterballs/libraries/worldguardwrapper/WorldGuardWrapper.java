/*
 * Reads WorldGuard data at a location: the regions that apply there, and the flags set on them
 * with the value each takes for a given player. Both public queries start from the same
 * applicable-region set. That set is looked up in the region manager of the location's world at
 * its block position. Results come back as the plugin's IWrappedRegion and IWrappedFlag types, so
 * callers never handle WorldGuard classes. The shared wrap helper turns state values into
 * WrappedState, both for queried values and for a flag's default.
 */
package com.selnebex.betterballs.libraries.worldguardwrapper;

import com.selnebex.betterballs.libraries.worldguardwrapper.flag.IWrappedFlag;
import com.selnebex.betterballs.libraries.worldguardwrapper.flag.WrappedState;
import com.selnebex.betterballs.libraries.worldguardwrapper.region.IWrappedRegion;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Reads regions and flags through the WorldGuard 7 API.
 */
public class WorldGuardWrapper {
	private static WorldGuardWrapper instance;

	/**
	 * Created on the first call and reused afterwards; the wrapper has no instance fields, so one
	 * object serves every caller.
	 */
	public static WorldGuardWrapper getInstance() {
		if (instance == null) {
			instance = new WorldGuardWrapper();
		}
		return instance;
	}

	/**
	 * Adapts the Bukkit world and position to WorldEdit types, gets that world's region manager
	 * from WorldGuard's region container, and asks which regions cover the block at the location.
	 */
	private ApplicableRegionSet getApplicableRegions(Location location) {
		return WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(location.getWorld()))
				.getApplicableRegions(BukkitAdapter.asBlockVector(location));
	}

	/**
	 * The regions at the location.
	 */
	public Set<IWrappedRegion> getRegions(Location location) {
		Set<IWrappedRegion> regions = new HashSet<>();
		for (ProtectedRegion region : getApplicableRegions(location)) {
			// Each region gets a new wrapper, and WrappedRegion defines no equals, so the set has
			// one entry per applicable region.
			regions.add(new WrappedRegion(region));
		}
		return regions;
	}

	/**
	 * Each flag set on the regions at the location, with its value there for the player. A state
	 * flag's value is given as a WrappedState.
	 */
	public Map<IWrappedFlag<?>, Object> queryApplicableFlags(Player player, Location location) {
		ApplicableRegionSet set = getApplicableRegions(location);
		LocalPlayer localPlayer = WorldGuardPlugin.inst().wrapPlayer(player);
		// Flags are collected by name first, so a flag set on several overlapping regions is
		// queried only once; the linked map keeps the order in which the regions listed them.
		Map<String, Flag<?>> flags = new LinkedHashMap<>();
		for (ProtectedRegion region : set) {
			for (Flag<?> flag : region.getFlags().keySet()) {
				flags.put(flag.getName(), flag);
			}
		}
		Map<IWrappedFlag<?>, Object> values = new HashMap<>();
		for (Flag<?> flag : flags.values()) {
			// queryValue resolves the flag over the whole set for this player, so the value
			// follows WorldGuard's priority and membership rules rather than any one region's
			// stored value. Flags that resolve to null are left out of the map.
			Object value = wrap(set.queryValue(localPlayer, flag));
			if (value != null) {
				values.put(new WrappedFlag(flag), value);
			}
		}
		return values;
	}

	/**
	 * Only StateFlag.State values change, by constant name, so ALLOW becomes WrappedState.ALLOW;
	 * valueOf throws if WrappedState lacks a constant of that name. Every other value, null
	 * included, passes through unchanged.
	 */
	private static Object wrap(Object value) {
		return value instanceof StateFlag.State ? WrappedState.valueOf(((StateFlag.State) value).name()) : value;
	}

	private static class WrappedFlag implements IWrappedFlag<Object> {
		private final Flag<?> flag;

		WrappedFlag(Flag<?> flag) {
			this.flag = flag;
		}

		@Override
		public String getName() {
			return flag.getName();
		}

		@Override
		public Optional<Object> getDefaultValue() {
			// A flag with no default gives an empty Optional.
			return Optional.ofNullable(wrap(flag.getDefault()));
		}
	}

	private static class WrappedRegion implements IWrappedRegion {
		private final ProtectedRegion region;

		WrappedRegion(ProtectedRegion region) {
			this.region = region;
		}
	}
}
