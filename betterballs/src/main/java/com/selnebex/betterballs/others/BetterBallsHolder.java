/*
 * Tags plugin-made inventories with an integer type so click handling can recognise them and
 * choose a behaviour.
 */
package com.selnebex.betterballs.others;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class BetterBallsHolder implements InventoryHolder {
	private int type;
	
	public BetterBallsHolder(int type) {
		this.type = type;
	}
	
	@Override
	public Inventory getInventory() {
		return null;
	}
	
	public int getType() {
		return type;
	}
}
