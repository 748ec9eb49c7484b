package com.selnebex.betterballs.api.events;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/**
 * This event is called when a player throws a Ball and has chances to capture a pet
 * <p>
 * PetCatchEvent is cancellable
 *
 */
public class PetCatchEvent extends PlayerEvent implements Cancellable {
	
	/**
	 * One list is shared by every instance. Both getHandlers and the static getHandlerList return
	 * it, as Bukkit event registration needs.
	 */
	private static final HandlerList HANDLERS_LIST = new HandlerList();
	/**
	 * directCapture is fixed when the event is built. cancelled starts false and changes only
	 * through setCancelled.
	 */
	private boolean cancelled = false, directCapture;
	private LivingEntity livingEntity;
	
	public PetCatchEvent(Player player, LivingEntity livingEntity, boolean directCapture) {
		super(player);
		this.livingEntity = livingEntity;
		this.directCapture = directCapture;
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
	 * Get the entity pet that the player could capture
	 * 
	 * @return The living entity that the player could capture
	 */
	public LivingEntity getLivingEntity() {
		return this.livingEntity;
	}
	
	/**
	 * Checks if player clicked directly over the pet or thrown a ball that captured the pet
	 * 
	 * @return True if player clicked directly over the pet, false if player threw the ball and captured the pet
	 */
	public boolean isDirectCapture() {
		return this.directCapture;
	}
}
