/*
 * Registers the plugin's two WorldGuard state flags at startup, first probing which WorldGuard API
 * is present to choose the flag registry. Each flag is registered in its own try block, so one
 * failure does not stop the other. Registered flags are stored on the plugin, and
 * worldGuardSupport becomes true only when both succeed.
 */
package com.selnebex.betterballs.utils;

import com.selnebex.betterballs.BetterBalls;
import com.selnebex.betterballs.enums.BetterBallsFlag;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.flags.StateFlag;

public class WorldGuardUtils {
    public static void registerFlags(BetterBalls plugin) {
        // Stays false unless the probe below succeeds, so the older WorldGuardPlugin registry is
        // the fallback.
        boolean newVersion = false;
        // The WorldGuard singleton with its flag registry only exists in v7+, older versions throw here
        try {
            // The reflected method is discarded; only whether this line throws matters. Throwable
            // is caught because a missing class surfaces as an Error, not an Exception.
            WorldGuard.getInstance().getFlagRegistry().getClass().getMethod("register", Flag.class);
            LocalUtils.logp("WorldGuard v7.x or newer detected. Using new methods..");
            newVersion = true;
        } catch (Throwable t) {
            LocalUtils.logp("WorldGuard v6.x detected. Using old methods..");
        }

        boolean spawnFlagRegistered = false,catchFlagRegistered = false;
        try {
            // A default of true means the flag counts as allowed in regions that never set it.
            StateFlag spawnFlag = new StateFlag(BetterBallsFlag.CANNOT_SPAWN, true);
            if(newVersion) {
                WorldGuard.getInstance().getFlagRegistry().register(spawnFlag);
            } else {
                WorldGuardPlugin.inst().getFlagRegistry().register(spawnFlag);
            }
            // Assigned only after register returns, so the plugin field stays unset if
            // registration throws.
            plugin.cannotSpawnFlag = spawnFlag;
            LocalUtils.logp("[WorldGuard] Successfully registered 'betterballs-cannot-spawn' flag!");
            spawnFlagRegistered = true;
        } catch (Throwable t) {
            LocalUtils.logp("[WorldGuard] Error registering 'betterballs-cannot-spawn' flag!");
            LocalUtils.logp("[WorldGuard] WorldGuard support will be disabled! Send the following error to the developer.");
            t.printStackTrace();
            LocalUtils.logp("[WorldGuard] Plugin should still work fine. Only WorldGuard support will be disabled!");
        }

        try {
            StateFlag catchFlag = new StateFlag(BetterBallsFlag.CANNOT_CATCH, true);
            if(newVersion) {
                WorldGuard.getInstance().getFlagRegistry().register(catchFlag);
            } else {
                WorldGuardPlugin.inst().getFlagRegistry().register(catchFlag);
            }
            plugin.cannotCatchFlag = catchFlag;
            LocalUtils.logp("[WorldGuard] Successfully registered 'betterballs-cannot-catch' flag!");
            catchFlagRegistered = true;
        } catch (Throwable t) {
            LocalUtils.logp("[WorldGuard] Error registering 'betterballs-cannot-catch' flag!");
            LocalUtils.logp("[WorldGuard] WorldGuard support will be disabled! Send the following error to the developer.");
            t.printStackTrace();
            LocalUtils.logp("[WorldGuard] Plugin should still work fine. Only WorldGuard support will be disabled!");
        }

        // Both flags are required: for example, spawn registered but catch failing yields false.
        plugin.worldGuardSupport = (spawnFlagRegistered && catchFlagRegistered);
        if(!plugin.worldGuardSupport) {
            LocalUtils.logp("[WorldGuard] WorldGuard is installed but we couldn't register any of our 2 flags!");
            LocalUtils.logp("[WorldGuard] Plugin should still work fine. Only WorldGuard support will be disabled!");
        }
    }
}
