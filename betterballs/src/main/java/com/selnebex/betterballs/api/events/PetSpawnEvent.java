package com.selnebex.betterballs.api.events;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/**
 * This event is called when a player spawns the pet kept in a Ball
 * <p>
 * PetSpawnEvent is cancellable
 *
 */
public class PetSpawnEvent extends PlayerEvent implements Cancellable {
	
	/**
	 * Bukkit looks up listeners through the static getHandlerList, so getHandlers must return this
	 * same shared list.
	 */
	private static final HandlerList HANDLERS_LIST = new HandlerList();
	/**
	 * A new event starts uncancelled, so the pet spawns unless some listener cancels it.
	 */
	private boolean cancelled = false;
	private EntityType entityType;
	
	public PetSpawnEvent(Player player, EntityType entityType) {
		super(player);
		this.entityType = entityType;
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
	 * Get the type of the pet that is about to spawn
	 * 
	 * @return Entity type of the pet
	 */
	public EntityType getEntityType() {
		return this.entityType;
	}
}
