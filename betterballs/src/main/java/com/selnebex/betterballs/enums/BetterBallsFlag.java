package com.selnebex.betterballs.enums;

/**
 * Class used to store WorldGuard flags for Better Balls
 *
 */
public class BetterBallsFlag {

    /**
     * These names are the keys under which the flags are registered and looked up, so changing one
     * breaks region settings already saved under the old name.
     */
    public static final String CANNOT_SPAWN = "betterballs-cannot-spawn";
    public static final String CANNOT_CATCH = "betterballs-cannot-catch";

}
