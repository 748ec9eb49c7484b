package com.selnebex.betterballs.libraries.worldguardwrapper.flag;

/**
 * Representation of the possible values of a status flag.
 *
 */
public enum WrappedState {

  /**
   * Flag allowed.
   */
  ALLOW,

  /**
   * Flag denied.
   */
  DENY;
  
}
