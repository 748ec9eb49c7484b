package com.selnebex.betterballs.others;

import com.selnebex.betterballs.BetterBalls;
import com.selnebex.betterballs.utils.LocalUtils;

import java.util.List;

/**
 * Holds every player-facing message, colourised from the config under the "Messages" section.
 */
public class Messages {
	private BetterBalls plugin;
	/**
	 * Fields are public and reassigned on each reload, so callers should read them at use time
	 * rather than cache them.
	 */
	public String noPermission,onlyMainHand,reloaded,invalidTarget,emptyBall,alreadySpawned,notOwner,petSpawnedCustom,petSpawnedDefault,petCatchedCustom,petCatchedDefault,
	petNotAround,notSpawned,petInBall,cannotCatch,cannotCatchPermission,cannotSpawn,receivedMessage,gaveMessage,protectedFromSteal,noPermissionCraft,noPermissionSpawn,noPermissionCatch,
	cooldownSpawnPet,cooldownCatchPet,uniqueOpenedOther,availableOpenedOther,recipeOpenedOther,uniqueDisabled,
	diplayDisabled,showRecipeDisabled,buildSuccess,buildSuccessOther,buildSuccessOtherExtra,reviveEmptyItem,reviveNotBall,reviveNewBall,reviveFullBall,revivePetAlive,revivePetRevived,revivePetRevivedCustom,
	notCapturable,spawnDisabledWorld,catchDisabledWorld,cannotStacked,cannotShiftCraft;
	public List<String> helpAdmin,helpUser;
	
	public Messages(BetterBalls plugin) {
		this.plugin = plugin;
		reloadMessages();
	}
	
	/**
	 * Rereads every message from the current config; call after the config is reloaded so the
	 * strings match it.
	 */
	public void reloadMessages() {
		// Each entry is passed through LocalUtils.colorize; what happens when a key is absent and
		// getString returns null depends on that method.
		this.noPermission = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.No-permission"));
		this.cannotStacked = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Cannot-stacked"));
		this.cannotShiftCraft = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Cannot-shift-craft"));
		this.onlyMainHand = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Only-main-hand"));
		// The invalidTarget field reads the "Invalid-player" key, so field and key names do not
		// always match.
		this.invalidTarget = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Invalid-player"));
		this.reloaded = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Reloaded"));
		this.emptyBall = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Empty-ball"));
		this.notOwner = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Not-owner"));
		// The protectedFromSteal field reads "Protected-from-theft".
		this.protectedFromSteal = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Protected-from-theft"));
		this.alreadySpawned = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Already-spawned"));
		// Spawned and caught messages each have a Custom and a Default variant, chosen elsewhere.
		this.petSpawnedCustom = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Pet-spawned.Custom"));
		this.petSpawnedDefault = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Pet-spawned.Default"));
		this.petCatchedCustom = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Pet-catched.Custom"));
		this.petCatchedDefault = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Pet-catched.Default"));
		this.petNotAround = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Pet-not-around"));
		this.notSpawned = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Not-spawned"));
		this.petInBall = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Pet-in-ball"));
		this.cannotCatch = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Cannot-catch"));
		this.cannotCatchPermission = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Cannot-catch-permission"));
		this.cannotSpawn = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Cannot-spawn"));
		// Give messages: one for the recipient, one for the sender.
		this.receivedMessage = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Give.Received"));
		this.gaveMessage = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Give.Gave"));
		this.noPermissionCraft = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.No-permission-craft"));
		this.noPermissionSpawn = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.No-permission-spawn"));
		this.noPermissionCatch = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.No-permission-catch"));
		this.cooldownSpawnPet = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Cooldown-spawn-pet"));
		this.cooldownCatchPet = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Cooldown-catch-pet"));
		// The Available, Unique and Recipe sections each hold an "Opened-other" message for when a
		// menu is opened for another player.
		this.availableOpenedOther = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Available.Opened-other"));
		this.uniqueOpenedOther = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Unique.Opened-other"));
		this.recipeOpenedOther = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Recipe.Opened-other"));
		this.uniqueDisabled = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Unique.Disabled"));
		// The diplayDisabled field reads "Available.Disabled".
		this.diplayDisabled = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Available.Disabled"));
		this.showRecipeDisabled = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Recipe.Show-disabled"));
		this.buildSuccess = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Build.Success"));
		this.buildSuccessOther = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Build.Success-other"));
		this.buildSuccessOtherExtra = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Build.Success-other-extra"));
		// The reviveEmptyItem field reads "Revive.Empty-hand".
		this.reviveEmptyItem = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Revive.Empty-hand"));
		this.reviveNotBall = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Revive.Not-ball"));
		this.reviveNewBall = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Revive.New-ball"));
		this.reviveFullBall = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Revive.Full-ball"));
		this.revivePetAlive = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Revive.Pet-alive"));
		this.revivePetRevived = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Revive.Pet-revived"));
		this.revivePetRevivedCustom = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Revive.Pet-revived-custom"));
		this.notCapturable = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Not-capturable"));
		this.spawnDisabledWorld = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Spawn-disabled-world"));
		this.catchDisabledWorld = LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Messages.Catch-disabled-world"));
		// Help texts are line lists, colourised as a whole through the list overload.
		this.helpAdmin = LocalUtils.colorize(plugin.getFiles().getConfig().get().getStringList("Messages.Help.Admin"));
		this.helpUser = LocalUtils.colorize(plugin.getFiles().getConfig().get().getStringList("Messages.Help.User"));
	}
}
