/*
 * Intercepts crafts whose result has the plugin's ball material and carries the ball NBT key. Such
 * a craft must pass an optional craft permission and must not be a shift-click. A craft that
 * passes fires a BallCraftEvent holding a newly created ball. Unless a listener cancels that
 * event, its ball replaces the crafted result. The listener registers itself when it is
 * constructed.
 */
package com.selnebex.betterballs.listeners;

import com.selnebex.betterballs.BetterBalls;
import com.selnebex.betterballs.api.events.BallCraftEvent;
import com.selnebex.betterballs.others.NbtTag;

import de.tr7zw.nbtapi.NBTItem;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;

public class CraftListener implements Listener {
	private BetterBalls plugin;
	
	public CraftListener(BetterBalls plugin) {
		this.plugin = plugin;
		this.plugin.getServer().getPluginManager().registerEvents(this, plugin);
		reloadMessages();
	}
	
	public void reloadMessages() {
	}
	
	@EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
	public void onCraft(CraftItemEvent e) {
		// Both the material and the NBT key must match, so other recipes that yield the same
		// material are left alone.
		if(e.getCurrentItem() != null && e.getCurrentItem().getType() == plugin.ballMaterial) {
			NBTItem nbtItem = new NBTItem(e.getCurrentItem());
			if(nbtItem.hasKey(NbtTag.BALL)) {
				Player player = (Player)e.getWhoClicked();
				// A null craftPermission means the config set it to none, so anyone may craft.
				if(plugin.permissions.craftPermission != null && !e.getWhoClicked().hasPermission(plugin.permissions.craftPermission)) {
					e.setCancelled(true);
					player.sendMessage(plugin.messages.noPermissionCraft);
					player.playSound(player.getLocation(), plugin.failSound, 1, 1);
					return;
				}
				// Shift-clicks are refused before the event fires, so only single-click crafts
				// reach the replacement below.
				if(e.isShiftClick()) {
					e.setCancelled(true);
					player.sendMessage(plugin.messages.cannotShiftCraft);
					player.playSound(player.getLocation(), plugin.failSound, 1, 1);
					return;
				}
				BallCraftEvent ballCraftEvent = new BallCraftEvent(player, plugin.createBall());
				plugin.getServer().getPluginManager().callEvent(ballCraftEvent);
				// If the event is cancelled, the original recipe result is left in place rather
				// than the craft being blocked.
				if(ballCraftEvent.isCancelled()) {
					return;
				}
				e.setCurrentItem(ballCraftEvent.getBall());
				player.playSound(player.getLocation(), plugin.craftSound, 1, 1);
			}
		}
	}
}
