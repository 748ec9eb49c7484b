// Stand-in for WorldGuard 7: a region with an id and its flags.
package com.sk89q.worldguard.protection.regions;

import java.util.HashMap;
import java.util.Map;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.flags.Flag;

public abstract class ProtectedRegion {
    private final String id;
    private final Map<Flag<?>, Object> flags = new HashMap<>();

    protected ProtectedRegion(String id) {
        // Takes any id, unlike WorldGuard, which rejects invalid ids.
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public <T extends Flag<V>, V> void setFlag(T flag, V val) {
        if (val == null) {
            flags.remove(flag);
        } else {
            flags.put(flag, val);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Flag<V>, V> V getFlag(T flag) {
        return (V) flags.get(flag);
    }

    public Map<Flag<?>, Object> getFlags() {
        return flags;
    }

    public abstract boolean contains(BlockVector3 position);
}
