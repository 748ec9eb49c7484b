// Stand-in for WorldGuard 7: a flag registry that refuses a second flag of a taken name.
package com.sk89q.worldguard.protection.flags.registry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import com.sk89q.worldguard.protection.flags.Flag;

public class SimpleFlagRegistry implements FlagRegistry {
    private final Map<String, Flag<?>> flags = new LinkedHashMap<>();

    @Override
    public synchronized void register(Flag<?> flag) throws FlagConflictException {
        String name = flag.getName().toLowerCase(Locale.ROOT);
        if (flags.containsKey(name)) {
            throw new FlagConflictException("A flag already exists by the name " + flag.getName());
        }
        flags.put(name, flag);
    }

    @Override
    public synchronized Flag<?> get(String name) {
        return flags.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public synchronized Iterator<Flag<?>> iterator() {
        return new ArrayList<>(flags.values()).iterator();
    }
}
