package com.selnebex.betterballs.libraries.worldguardwrapper.region;

/**
 * Representation of a WorldGuard region.
 */
public interface IWrappedRegion {

}
