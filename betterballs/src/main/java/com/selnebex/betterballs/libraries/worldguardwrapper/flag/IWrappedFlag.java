package com.selnebex.betterballs.libraries.worldguardwrapper.flag;

import java.util.Optional;

/**
 * Representation of a wrapped non-status WorldGuard flag.
 *
 * @param <T> The value of the flag.
 */
public interface IWrappedFlag<T> {

  /**
   * Returns the flag name.
   *
   * @return Flag name
   */
  String getName();

  /**
   * Returns the default value of the flag.
   * 
   * @return Default value of the flag.
   */
  Optional<T> getDefaultValue();

}
