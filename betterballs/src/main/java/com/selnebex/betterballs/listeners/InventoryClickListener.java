/*
 * Guards the plugin's own menus, which are recognised by a BetterBallsHolder, and cancels every
 * click in them so that items cannot be moved. The holder's type picks the behaviour. Type 0 is
 * view only. Type 1 gives the regular ball mapped to the clicked raw slot, stamped with a fresh
 * ball UUID. Type 2 gives the unique ball mapped to that slot after the plugin processes it.
 * Giving needs the admin permission; anyone else only hears the fail sound.
 */
package com.selnebex.betterballs.listeners;

import com.selnebex.betterballs.BetterBalls;
import com.selnebex.betterballs.others.BetterBallsHolder;
import com.selnebex.betterballs.others.NbtTag;
import com.selnebex.betterballs.others.UniqueBall;

import de.tr7zw.nbtapi.NBTItem;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class InventoryClickListener implements Listener {
	private BetterBalls plugin;
	
	public InventoryClickListener(BetterBalls plugin) {
		this.plugin = plugin;
		this.plugin.getServer().getPluginManager().registerEvents(this, plugin);
		reloadMessages();
	}
	
	public void reloadMessages() {
	}
	
	@EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
	public void onClick(InventoryClickEvent e) {
		if(e.getInventory().getHolder() instanceof BetterBallsHolder) {
			e.setCancelled(true);
			BetterBallsHolder holder = (BetterBallsHolder)e.getInventory().getHolder();
			if(holder.getType() == 0) {
				return;
			}
			
			if(holder.getType() == 1) {
				Player player = (Player)e.getWhoClicked();
				if(player.hasPermission(plugin.permissions.adminPermission)) {
					// Clicks on raw slots missing from the map give nothing, but the click stays
					// cancelled.
					if(plugin.ballNbtItems.containsKey(e.getRawSlot())) {
						NBTItem nbtItem = plugin.ballNbtItems.get(e.getRawSlot());
						// Each click writes a new random UUID onto the stored item just before it
						// is given.
						nbtItem.setString(NbtTag.BALL_UUID, UUID.randomUUID().toString());
						player.playSound(player.getLocation(), plugin.successSound, 1, 1);
						e.getWhoClicked().getInventory().addItem(nbtItem.getItem());
					}
				} else {
					player.playSound(player.getLocation(), plugin.failSound, 1, 1);
				}
				return;
			}
			
			if(holder.getType() == 2) {
				Player player = (Player)e.getWhoClicked();
				if(player.hasPermission(plugin.permissions.adminPermission)) {
					if(plugin.uniqueBallNbtItems.containsKey(e.getRawSlot())) {
						UniqueBall uniqueBall = plugin.uniqueBallNbtItems.get(e.getRawSlot());
						player.playSound(player.getLocation(), plugin.successSound, 1, 1);
						e.getWhoClicked().getInventory().addItem(plugin.processUnique(uniqueBall));
					}
				} else {
					player.playSound(player.getLocation(), plugin.failSound, 1, 1);
				}
				
				return;
			}
			
		}
	}
}
