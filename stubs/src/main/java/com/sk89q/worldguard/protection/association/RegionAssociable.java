// Stand-in for WorldGuard 7: whoever a region flag's value is asked for.
package com.sk89q.worldguard.protection.association;

public interface RegionAssociable {
}
