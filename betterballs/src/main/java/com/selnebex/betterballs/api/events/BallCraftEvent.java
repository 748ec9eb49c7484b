package com.selnebex.betterballs.api.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;

/**
 * This event is called when a player crafts a Ball item on Crafting Table.
 * <p>
 * BallCraftEvent is cancellable
 *
 */
public class BallCraftEvent extends PlayerEvent implements Cancellable {
	
	/**
	 * Bukkit finds listeners through the static getHandlerList, so getHandlers must return this
	 * same shared list.
	 */
	private static final HandlerList HANDLERS_LIST = new HandlerList();
	private boolean cancelled = false;
	private ItemStack ball;
	
	public BallCraftEvent(Player player, ItemStack ball) {
		super(player);
		this.ball = ball;
    }
	
	@Override
	public boolean isCancelled() {
		return this.cancelled;
	}

	@Override
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
	
	@Override
	public HandlerList getHandlers() {
		return HANDLERS_LIST;
	}
	
	public static HandlerList getHandlerList() {
		return HANDLERS_LIST;
	}
	
	/**
	 * Get the ball used by the event
	 * 
	 * @return Ball Item
	 */
	public ItemStack getBall() {
		return this.ball;
	}
	
	/**
	 * Set a new ball to be used on the event
	 * 
	 * @param ball New ball item
	 */
	public void setBall(ItemStack ball) {
		// Replaces the item carried by the event. Listeners that run later see the new ball.
		this.ball = ball;
	}
}
