/*
 * Boots BetterBalls afresh in each test and checks what enabling and disabling leave: an unchanged
 * config.yml, four command labels answering with the admin help, the ball recipe, three menus by
 * holder type and filled-slot count, and version parsing. Without NBTAPI the plug-in must log why
 * and end disabled, and disabling must close a menu a player has open.
 */
package com.selnebex.betterballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selnebex.betterballs.others.BetterBallsHolder;
import com.selnebex.betterballs.utils.AlonsoUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.Inventory;
import org.junit.Test;

import standin.StandInPlayer;

public class StartAndStopTest extends ServerTestBase {

	@Test
	public void enablesWithItsConfigCommandsRecipeAndMenus() throws Exception {
		boot(true, false);
		assertTrue(plugin.isEnabled());
		File config = new File(plugin.getDataFolder(), "config.yml");
		assertTrue(config.exists());
		// No config values went to boot, so writeConfig never ran and the saved file must match
		// the bundled resource exactly.
		assertEquals(new String(Files.readAllBytes(new File("src/main/resources/config.yml").toPath()), "UTF-8"),
				new String(Files.readAllBytes(config.toPath()), "UTF-8"));

		List<String> console = server.getConsoleSender().messages;
		for (String label : new String[] {"betterballs", "betterball", "bballs", "bball"}) {
			// Clearing first means contains can only match the output of this one label.
			console.clear();
			console(label);
			assertTrue(label, console.contains(plugin.messages.helpAdmin.get(0)));
		}
		console("betterballs give Nobody");
		assertEquals(plugin.messages.invalidTarget, last(console));

		assertNotNull(server.getRecipe(new NamespacedKey(plugin, "betterballs-ball")));
		assertMenu(plugin.availableInventory, 1, 2);
		assertMenu(plugin.uniqueInventory, 2, 1);
		assertMenu(plugin.recipeInventory, 0, 10);

		// Two versions set after start give two results, so getServerVersion reads the current
		// version on each call.
		server.bukkitVersion = "1.21.7-R0.1-SNAPSHOT";
		assertEquals(AlonsoUtils.ServerVersion.v2_0, AlonsoUtils.getServerVersion());
		server.bukkitVersion = "1.12.2-R0.1-SNAPSHOT";
		assertEquals(AlonsoUtils.ServerVersion.v1_12, AlonsoUtils.getServerVersion());
	}

	@Test
	public void aRecipeOfTwoRowsOfTwoStartsWithItsPreview() throws Exception {
		// Config given to boot is written before start, so the first enable already builds this
		// two-row recipe.
		boot(true, false, "Options.Recipe.Shape", Arrays.asList("EI", "IR"));
		assertNotNull(server.getRecipe(new NamespacedKey(plugin, "betterballs-ball")));
		assertEquals(Material.ENDER_PEARL, plugin.recipeInventory.getItem(10).getType());
		assertEquals(Material.REDSTONE, plugin.recipeInventory.getItem(20).getType());
		// Five filled slots: the four cells of the two-by-two shape and one more.
		assertMenu(plugin.recipeInventory, 0, 5);
	}

	/**
	 * Counts every non-null slot; the cast throws ClassCastException when the holder is not a
	 * BetterBallsHolder.
	 */
	private static void assertMenu(Inventory menu, int type, int items) {
		assertEquals(type, ((BetterBallsHolder) menu.getHolder()).getType());
		int count = 0;
		for (int slot = 0; slot < menu.getSize(); slot++) {
			if (menu.getItem(slot) != null) count++;
		}
		assertEquals(items, count);
	}

	@Test
	public void withoutNbtApiLogsAndEndsDisabled() throws Exception {
		boot(false, false);
		assertFalse(plugin.isEnabled());
		assertTrue(String.join("\n", server.getConsoleSender().messages).contains("This plugin requires NBTAPI"));
	}

	@Test
	public void disablingClosesItsMenus() throws Exception {
		boot(true, false);
		StandInPlayer player = server.join("Ash");
		player.performCommand("betterballs balls");
		assertTrue(player.getOpenInventory().getTopInventory().getHolder() instanceof BetterBallsHolder);
		server.getPluginManager().disablePlugin(plugin);
		assertFalse(player.getOpenInventory().getTopInventory().getHolder() instanceof BetterBallsHolder);
	}
}
