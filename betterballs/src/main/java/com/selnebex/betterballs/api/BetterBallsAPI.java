package com.selnebex.betterballs.api;

import com.selnebex.betterballs.BetterBalls;
import com.selnebex.betterballs.others.NbtTag;

import de.tr7zw.nbtapi.NBTItem;

import javax.annotation.Nullable;

import org.bukkit.inventory.ItemStack;

public class BetterBallsAPI {
	
	/**
	 * Get a new instance of a Ball
	 * 
	 * @return Ball item.
	 */
	public static ItemStack createBall() {
		return BetterBalls.getInstance().createBall();
	}
	
	/**
	 * Get a new instance of a Ball with custom texture
	 * 
	 * @param texture Custom texture of ball
	 * 
	 * @return Ball item.
	 */
	public static ItemStack createBall(String texture) {
		// A null texture falls back to the plain ball and is never passed on to the texture
		// overload.
		if(texture == null) return createBall();
		return BetterBalls.getInstance().createBall(texture).getItem();
	}

	/**
	 * Revive a Ball with a captured pet. 
	 * <p> 
	 * If the pet inside the ball is alive, it will be teleported to the player.
	 * <br>If the pet is dead/not existing, then it will revive right where the player is.
	 * 
	 * @param item Ball to revive
	 * 
	 * @return Edited item or null if it's not a "Full" ball.
	 */
	@Nullable
	public static ItemStack revivePet(ItemStack item) {
		if(item == null) return null;
		return BetterBalls.getInstance().interactListener.revivePet(item);
	}
	
	/**
	 * Check if ItemStack is a catchable ball
	 * 
	 * @param item Itemstack to be checked
	 * 
	 * @return true if it's a ball item, false otherwise
	 */
	public static boolean isBall(ItemStack item) {
		// The material check comes first, so items of any other type are rejected without wrapping
		// them in NBT.
		if(item == null || item.getType() != BetterBalls.getInstance().ballMaterial) return false;
		NBTItem nbtItem = new NBTItem(item);
		// A ball needs both the BALL compound and the BALL_UUID key. An item with only one of them
		// is not a ball.
		return nbtItem.hasKey(NbtTag.BALL) && nbtItem.hasKey(NbtTag.BALL_UUID);
	}
}
