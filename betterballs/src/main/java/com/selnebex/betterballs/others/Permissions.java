/*
 * Loads permission node names from the config's Permissions section into public fields that the
 * listeners read. Most nodes default to none, and a value of none is stored as null, which
 * CraftListener treats as no permission needed for crafting. The admin and type nodes are never
 * nulled; they default to betterballs.admin and the betterballs.type.{TYPE} template. The
 * constructor loads the values once, and reloadMessages can be called again to re-read them.
 */
package com.selnebex.betterballs.others;

import com.selnebex.betterballs.BetterBalls;

public class Permissions {
	private BetterBalls plugin;
	public String catchPermission,spawnPermission,adminPermission,autoMountPermission,recipePermission,craftPermission,checkUniquePermission,checkAvailablePermission,catchTypePermission;
	
	public Permissions(BetterBalls plugin) {
		this.plugin = plugin;
		reloadMessages();
	}
	
	public void reloadMessages() {
		//Permissions
		this.catchPermission = plugin.getFiles().getConfig().get().getString("Permissions.Catch","none");
		if(catchPermission.equals("none")) {
			catchPermission = null;
		}
		this.spawnPermission = plugin.getFiles().getConfig().get().getString("Permissions.Spawn","none");
		if(spawnPermission.equals("none")) {
			spawnPermission = null;
		}
		// Admin has no none check, so setting it to none keeps the literal node none, and
		// InventoryClickListener passes it straight to hasPermission.
		this.adminPermission = plugin.getFiles().getConfig().get().getString("Permissions.Admin","betterballs.admin");
		this.autoMountPermission = plugin.getFiles().getConfig().get().getString("Permissions.Auto-mount","none");
		if(autoMountPermission.equals("none")) {
			autoMountPermission = null;
		}
		this.recipePermission = plugin.getFiles().getConfig().get().getString("Permissions.Recipe","none");
		if(recipePermission.equals("none")) {
			recipePermission = null;
		}
		this.craftPermission = plugin.getFiles().getConfig().get().getString("Permissions.Craft","none");
		if(craftPermission.equals("none")) {
			craftPermission = null;
		}
		this.checkUniquePermission = plugin.getFiles().getConfig().get().getString("Permissions.Check-unique","none");
		if (checkUniquePermission.equals("none")) {
			checkUniquePermission = null;
		}
		this.checkAvailablePermission = plugin.getFiles().getConfig().get().getString("Permissions.Check-available","none");
		if(checkAvailablePermission.equals("none")) {
			checkAvailablePermission = null;
		}
		// The {TYPE} placeholder is stored as it stands; this method does no substitution.
		this.catchTypePermission = plugin.getFiles().getConfig().get().getString("Permissions.Type-permission","betterballs.type.{TYPE}");
	}
}
