package com.selnebex.betterballs.libraries.worldguardwrapper.selection;

import org.bukkit.Location;

/**
 * Representation of a wrapped cuboid selection.
 *
 */
public interface ICuboidSelection extends ISelection {

  /**
   * Gets the minimum point of the cuboid.
   *
   * @return the minimum {@link Location} of the cuboid.
   */
  Location getMinimumPoint();

  /**
   * Gets the maximum point of the cuboid.
   *
   * @return the maximum {@link Location} of the cuboid.
   */
  Location getMaximumPoint();
}
