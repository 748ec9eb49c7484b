// Stand-in for WorldGuard 7: the regions at a place, and the flag values they give.
package com.sk89q.worldguard.protection;

import com.sk89q.worldguard.protection.association.RegionAssociable;
import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public interface ApplicableRegionSet extends Iterable<ProtectedRegion> {
    <V> V queryValue(RegionAssociable subject, Flag<V> flag);
}
