// Stand-in for WorldGuard 7: the registry of flags by name.
package com.sk89q.worldguard.protection.flags.registry;

import com.sk89q.worldguard.protection.flags.Flag;

public interface FlagRegistry extends Iterable<Flag<?>> {
    void register(Flag<?> flag) throws FlagConflictException;

    Flag<?> get(String name);
}
