package com.selnebex.betterballs.libraries.worldguardwrapper.selection;

import java.util.Set;

import org.bukkit.Location;

/**
 * Representation of a wrapped polygonal selection.
 *
 */
public interface IPolygonalSelection extends ISelection {

  /**
   * Gets the set of vertices of this region.
   *
   * @return the set of {@link Location}s that represents the vertices of this region.
   */
  Set<Location> getPoints();

  /**
   * Gets the minimum Y of this region.
   *
   * @return the minimum Y of this region
   */
  int getMinimumY();

  /**
   * Gets the maximum Y of this region.
   *
   * @return the maximum Y of this region
   */
  int getMaximumY();


}
