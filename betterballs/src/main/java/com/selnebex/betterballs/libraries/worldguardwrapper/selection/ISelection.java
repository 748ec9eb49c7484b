package com.selnebex.betterballs.libraries.worldguardwrapper.selection;

/**
 * Representation of a WorldGuard selection.
 *
 */
public interface ISelection {

}
