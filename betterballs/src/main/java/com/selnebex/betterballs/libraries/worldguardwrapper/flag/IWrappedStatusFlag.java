package com.selnebex.betterballs.libraries.worldguardwrapper.flag;

/**
 * Representation of a wrapped status WorldGuard flag.
 *
 */
public interface IWrappedStatusFlag extends IWrappedFlag<WrappedState> {

}
