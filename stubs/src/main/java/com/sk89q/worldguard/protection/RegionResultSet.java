// Stand-in for WorldGuard 7: a set of applicable regions. A state flag that any region denies is
// denied; one that none sets has no value.
package com.sk89q.worldguard.protection;

import java.util.Iterator;
import java.util.List;

import com.sk89q.worldguard.protection.association.RegionAssociable;
import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public class RegionResultSet implements ApplicableRegionSet {
    private final List<ProtectedRegion> applicable;

    public RegionResultSet(List<ProtectedRegion> applicable) {
        this.applicable = applicable;
    }

    /**
     * The subject and region priorities are ignored in this stub, unlike WorldGuard.
     */
    @Override
    public <V> V queryValue(RegionAssociable subject, Flag<V> flag) {
        V value = null;
        for (ProtectedRegion region : applicable) {
            V regionValue = region.getFlag(flag);
            if (regionValue == StateFlag.State.DENY) {
                return regionValue;
            }
            if (regionValue != null) {
                value = regionValue;
            }
        }
        return value;
    }

    @Override
    public Iterator<ProtectedRegion> iterator() {
        return applicable.iterator();
    }
}
