/*
 * Loads the plugin's player-facing message texts from its configuration, all under the "Messages."
 * path prefix, and passes each one through LocalUtils.colorize. The result is stored in a public
 * field that other code reads directly. The constructor fills every field once by calling
 * reloadMessages. Calling reloadMessages again overwrites each field in place, so code holding
 * this same Messages object sees the new texts without replacing it. The configuration is fetched
 * again through the plugin for every key, so each lookup reads whatever
 * plugin.getFiles().getConfig().get() returns at that moment.
 */
package com.selnebex.betterballs.others;

import com.selnebex.betterballs.BetterBalls;
import com.selnebex.betterballs.utils.LocalUtils;

import java.util.List;

/**
 * Keeps no state besides the plugin reference and the message fields. Each field holds the text as
 * of the last completed assignment in reloadMessages.
 */
public class Messages {
    /**
     * Kept so reloadMessages can reach plugin.getFiles() on every later reload, not only during
     * construction.
     */
    private BetterBalls plugin;
    /**
     * Field names do not always match their config keys: invalidTarget reads "Invalid-player",
     * protectedFromSteal reads "Protected-from-theft" and displayDisabled reads
     * "Available.Disabled". Check the getString path in reloadMessages, not the field name, when
     * renaming a key.
     */
    public String noPermission,cannotStacked,cannotShiftCraft,onlyMainHand,invalidTarget,reloaded,emptyBall,notOwner,protectedFromSteal,alreadySpawned,petSpawnedCustom,petSpawnedDefault,petCatchedCustom,petCatchedDefault,petNotAround,notSpawned,petInBall,cannotCatch,cannotCatchPermission,cannotSpawn,receivedMessage,gaveMessage,noPermissionCraft,noPermissionSpawn,noPermissionCatch,cooldownSpawnPet,cooldownCatchPet,uniqueOpenedOther,availableOpenedOther,recipeOpenedOther,
    uniqueDisabled,displayDisabled,showRecipeDisabled,buildSuccess,buildSuccessOther,buildSuccessOtherExtra,reviveEmptyItem,reviveNotBall,reviveNewBall,reviveFullBall,revivePetAlive,revivePetRevived,revivePetRevivedCustom,notCapturable,spawnDisabledWorld,catchDisabledWorld,invalidEntityType;
    /**
     * Region denial texts, read from "Messages.Cannot-spawn-in-this-region" and
     * "Messages.Cannot-catch-in-this-region". They are declared apart from the main group but
     * loaded by the same method.
     */
    public String cannotSpawnInThisRegion,cannotCatchInThisRegion;
    /**
     * Multi-line help texts. These are read with getStringList instead of getString, so the
     * colorize overload used for them takes and returns a List of strings.
     */
    public List<String> helpAdmin,helpUser;

    public Messages(BetterBalls plugin) {
        this.plugin = plugin;
        // Every field is read here and none lazily, so plugin.getFiles() must already give a
        // usable configuration when a Messages object is built.
        reloadMessages();
    }

    /**
     * Assigns the fields one after another with no early exit. If any lookup or colorize call
     * throws, the exception propagates and the fields after that point keep their previous values.
     * On the first call from the constructor, those values are still null.
     */
    public void reloadMessages() {
        noPermission = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.No-permission"));
        cannotStacked = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Cannot-stacked"));
        cannotShiftCraft = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Cannot-shift-craft"));
        onlyMainHand = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Only-main-hand"));
        invalidTarget = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Invalid-player"));
        reloaded = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Reloaded"));
        emptyBall = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Empty-ball"));
        notOwner = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Not-owner"));
        protectedFromSteal = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Protected-from-theft"));
        alreadySpawned = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Already-spawned"));
        // Spawn and catch messages each come in a Custom and a Default variant. Both are loaded
        // here, and choosing between them is left to the code that reads these fields.
        petSpawnedCustom = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Pet-spawned.Custom"));
        petSpawnedDefault = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Pet-spawned.Default"));
        petCatchedCustom = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Pet-catched.Custom"));
        petCatchedDefault = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Pet-catched.Default"));
        petNotAround = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Pet-not-around"));
        notSpawned = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Not-spawned"));
        petInBall = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Pet-in-ball"));
        cannotCatch = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Cannot-catch"));
        cannotCatchPermission = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Cannot-catch-permission"));
        cannotSpawn = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Cannot-spawn"));
        // Give messages sit in the nested "Messages.Give" section. One text is for the receiver
        // and one for the giver.
        receivedMessage = LocalUtils.colorize(plugin.getFiles().getConfig().get().
                getString("Messages.Give.Received"));
        gaveMessage = LocalUtils.colorize(plugin.getFiles().getConfig().get().
                getString("Messages.Give.Gave"));
        noPermissionCraft = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.No-permission-craft"));
        noPermissionSpawn = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.No-permission-spawn"));
        noPermissionCatch = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.No-permission-catch"));
        cooldownSpawnPet = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Cooldown-spawn-pet"));
        cooldownCatchPet = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Cooldown-catch-pet"));
        // The Available, Unique and Recipe sections each supply an "Opened-other" text. The
        // assignment order here differs from the declaration order, which has no effect because
        // each field is set independently.
        availableOpenedOther = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Available.Opened-other"));
        uniqueOpenedOther = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Unique.Opened-other"));
        recipeOpenedOther = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Recipe.Opened-other"));
        uniqueDisabled = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Unique.Disabled"));
        displayDisabled = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Available.Disabled"));
        // Reads "Recipe.Show-disabled", not "Recipe.Disabled", unlike the Unique key just above,
        // so the key paths do not follow one pattern across sections.
        showRecipeDisabled = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Recipe.Show-disabled"));
        // Build texts come from one section with three keys: Success, Success-other and
        // Success-other-extra.
        buildSuccess = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Build.Success"));
        buildSuccessOther = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Build.Success-other"));
        buildSuccessOtherExtra = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Build.Success-other-extra"));
        // Reads "Revive.Empty-hand", so the config key names the hand while the field names the
        // item.
        reviveEmptyItem = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Revive.Empty-hand"));
        reviveNotBall = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Revive.Not-ball"));
        reviveNewBall = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Revive.New-ball"));
        reviveFullBall = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Revive.Full-ball"));
        revivePetAlive = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Revive.Pet-alive"));
        revivePetRevived = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Revive.Pet-revived"));
        revivePetRevivedCustom = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Revive.Pet-revived-custom"));
        notCapturable = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Not-capturable"));
        spawnDisabledWorld = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Spawn-disabled-world"));
        catchDisabledWorld = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Catch-disabled-world"));
        invalidEntityType = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Invalid-entity-type"));
        // The region texts are assigned after the main group, matching their separate declaration
        // above.
        cannotSpawnInThisRegion = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Cannot-spawn-in-this-region"));
        cannotCatchInThisRegion = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getString("Messages.Cannot-catch-in-this-region"));
        // Admin and User help are separate lists. No code here fixes how many lines each has, so
        // adding or removing help lines needs only a config edit.
        helpAdmin = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getStringList("Messages.Help.Admin"));
        helpUser = LocalUtils.colorize(plugin.getFiles().getConfig().get()
                .getStringList("Messages.Help.User"));
    }
}
