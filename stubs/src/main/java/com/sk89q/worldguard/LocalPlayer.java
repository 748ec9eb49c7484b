// Stand-in for WorldGuard 7: a player as WorldGuard sees it.
package com.sk89q.worldguard;

import com.sk89q.worldguard.protection.association.RegionAssociable;

public interface LocalPlayer extends RegionAssociable {
}
