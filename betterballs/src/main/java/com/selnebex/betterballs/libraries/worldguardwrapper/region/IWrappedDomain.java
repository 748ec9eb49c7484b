package com.selnebex.betterballs.libraries.worldguardwrapper.region;

import java.util.Set;
import java.util.UUID;

/**
 * Representation of a wrapped WorldGuard domain.
 *
 */
public interface IWrappedDomain {

  /**
   * Get a copy of {@link UUID}s in this domain.
   *
   * @return The set of {@link UUID}s in this domain
   */
  Set<UUID> getPlayers();

  /**
   * Add a {@link UUID} to this domain.
   *
   * @param player The {@link UUID} to add to this domain
   */
  void addPlayer(UUID player);

  /**
   * Remove a {@link UUID} from this domain.
   *
   * @param player The {@link UUID} to remove from this domain.
   */
  void removePlayer(UUID player);

  /**
   * Gets a copy of the set of groups added to this domain.
   *
   * @return The set of groups in this domain
   */
  Set<String> getGroups();

  /**
   * Add a group to this domain.
   *
   * @param group The group to add to this domain
   */
  void addGroup(String group);

  /**
   * Remove a group from this domain.
   *
   * @param group The group to remove from this domain
   */
  void removeGroup(String group);

}
