/*
 * Exercises the plugin's commands, menus, crafting, reload and API on a booted test server, with a
 * listener registered for BallCraftEvent. One server and one plugin serve the whole class. Before
 * each test the config is reset, an operator and a plain user join, and the console log is
 * cleared, so assertions only see this test's output. Tests steer the craft listener through the
 * static cancelCraft and replacement fields, which are reset before every test.
 */
package com.selnebex.betterballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selnebex.betterballs.api.BetterBallsAPI;
import com.selnebex.betterballs.api.events.BallCraftEvent;
import com.selnebex.betterballs.others.NbtTag;

import de.tr7zw.nbtapi.NBTItem;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInPlayer;

public class CommandMenuCraftTest extends ServerTestBase {
	/**
	 * A fixed texture value for built and textured balls; tests compare it with the texture read
	 * back from a ball's tag.
	 */
	private static final String TEXTURE = "dGV4dHVyZQ==";
	/**
	 * Static because the listener is a separate object registered once for the class; it reads
	 * these on every craft event.
	 */
	private static boolean cancelCraft;
	private static ItemStack replacement;
	private StandInPlayer admin, user;
	private List<String> console;

	public static class CraftListener implements Listener {
		@EventHandler
		public void onBallCraft(BallCraftEvent e) {
			// Cancels or allows each ball craft as the current test asks, and a non-null
			// replacement swaps the crafted ball for that item.
			e.setCancelled(cancelCraft);
			if (replacement != null) e.setBall(replacement);
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		boot(true, false);
		// Registered once here, since the server and plugin last for the whole class.
		server.getPluginManager().registerEvents(new CraftListener(), plugin);
	}

	@Before
	public void join() throws Exception {
		config();
		cancelCraft = false;
		replacement = null;
		// Both names end in the online count, so new players never clash with earlier tests'
		// players: with four online, they join as Admin4 and User4.
		int n = server.getOnlinePlayers().size();
		admin = server.join("Admin" + n);
		admin.setOp(true);
		user = server.join("User" + n);
		// The field points at the console's own message list, so clearing it leaves only this
		// test's lines.
		console = server.getConsoleSender().messages;
		console.clear();
	}

	private static String texture(ItemStack ball) {
		// Works on the skull-owner tag's string form: the regex keeps what follows Value= up to
		// the next comma or closing brace, so "...Value=abc,..." gives abc.
		return ball.getTagData().get("SkullOwner").toString().replaceAll(".*Value=([^,}]*).*", "$1");
	}

	private static void fill(StandInPlayer player) {
		// Fills all 36 main-inventory slots, so the next item given has nowhere to go and must
		// drop at the player's feet.
		for (int slot = 0; slot < 36; slot++) player.getInventory().setItem(slot, new ItemStack(Material.STONE));
	}

	private static ItemStack droppedAt(StandInPlayer player) {
		// A radius of 1 catches an item dropped at the player's position; the first Item found is
		// returned.
		for (Entity entity : player.getNearbyEntities(1, 1, 1)) {
			if (entity instanceof Item) return ((Item) entity).getItemStack();
		}
		return null;
	}

	@Test
	public void helpAndTabCompletion() {
		console("betterballs");
		// Plain betterballs from the console shows the header and the admin help. A user with an
		// unknown subcommand gets only the user help, without the admin-only fourth line, plus the
		// pickup sound.
		assertTrue(console.contains("\u00A74\u00A7lBetterBalls \u00A7cby \u00A74\u00A7lExampleDev \u00A7cVersion \u00A761.0.0"));
		assertTrue(console.containsAll(plugin.messages.helpAdmin));
		user.performCommand("betterballs nothing");
		assertTrue(user.messages.containsAll(plugin.messages.helpUser));
		assertFalse(user.messages.contains(plugin.messages.helpAdmin.get(3)));
		assertEquals(Sound.ENTITY_ITEM_PICKUP, last(user.sounds));

		// An admin is offered seven subcommands, and a user on the bball alias only recipe, balls
		// and unique. A partial player name completes to the matching online player, and unique
		// offers a user nothing.
		assertEquals(7, server.getCommandMap().tabComplete(admin, "betterballs ").size());
		assertEquals(Arrays.asList("recipe", "balls", "unique"), server.getCommandMap().tabComplete(user, "bball "));
		assertEquals(Collections.singletonList(admin.getName()), server.getCommandMap().tabComplete(admin, "betterballs give " + admin.getName().substring(0, 6)));
		assertTrue(server.getCommandMap().tabComplete(user, "betterballs unique ").isEmpty());
	}

	@Test
	public void giveAndBuild() {
		console("betterballs give " + user.getName());
		assertTrue(BetterBallsAPI.isBall(user.getItemInHand()));
		assertEquals(plugin.messages.receivedMessage, last(user.messages));
		assertEquals(plugin.messages.gaveMessage.replace("{TARGET}", user.getName()), last(console));
		console("betterballs give Nobody");
		assertEquals(plugin.messages.invalidTarget, last(console));
		user.performCommand("betterballs give " + user.getName());
		assertEquals(plugin.messages.noPermission, last(user.messages));

		// With a full inventory the given ball is dropped, not lost.
		fill(admin);
		console("betterballs give " + admin.getName());
		assertTrue(BetterBallsAPI.isBall(droppedAt(admin)));

		console("betterballs build " + user.getName() + " " + TEXTURE);
		// Slot 1, because the ball given earlier holds the first slot.
		assertEquals(TEXTURE, texture(user.getInventory().getItem(1)));
		assertEquals(plugin.messages.buildSuccessOther, last(user.messages));
		assertEquals(plugin.messages.buildSuccess.replace("{TARGET}", user.getName()), last(console));
		console("betterballs build " + user.getName());
		assertEquals("\u00A7cError. Usage: /betterballs build [player] [texture]", last(console));
		// Removes the ball dropped by the full-inventory give, so droppedAt below finds the built
		// ball.
		admin.getNearbyEntities(1, 1, 1).forEach(Entity::remove);
		console("betterballs build " + admin.getName() + " " + TEXTURE);
		// The admin's inventory is still full, so the built ball is dropped and the extra message
		// is sent.
		assertEquals(plugin.messages.buildSuccessOtherExtra, last(admin.messages));
		assertEquals(TEXTURE, texture(droppedAt(admin)));
	}

	@Test
	public void menusOpenForTheSenderOrANamedPlayer() throws Exception {
		user.performCommand("betterballs recipe");
		assertSame(plugin.recipeInventory, user.getOpenInventory().getTopInventory());
		// Run by a user with another player's name, the unique menu still opens for the user.
		user.performCommand("betterballs unique " + admin.getName());
		assertSame(plugin.uniqueInventory, user.getOpenInventory().getTopInventory());
		console("betterballs balls " + user.getName());
		assertSame(plugin.availableInventory, user.getOpenInventory().getTopInventory());
		assertEquals(plugin.messages.availableOpenedOther, last(console));
		console("betterballs unique");
		assertEquals("\u00A7cCannot open gui in console. Try /betterballs unique [player]", last(console));

		// With all three features switched off, each command answers with its own disabled
		// message.
		config("Ball.Display.Enabled", false, "Options.Show-recipe", false, "Ball.Unique.Enabled", false);
		admin.performCommand("betterballs balls");
		assertEquals(plugin.messages.displayDisabled, last(admin.messages));
		admin.performCommand("betterballs recipe");
		assertEquals(plugin.messages.showRecipeDisabled, last(admin.messages));
		admin.performCommand("betterballs unique");
		assertEquals(plugin.messages.uniqueDisabled, last(admin.messages));

		// Once a permission is set for the available-balls menu, the user needs it; granting it
		// opens the menu.
		config("Permissions.Check-available", "bb.balls");
		user.performCommand("betterballs balls");
		assertEquals(plugin.messages.noPermission, last(user.messages));
		user.grant("bb.balls");
		user.performCommand("betterballs balls");
		assertSame(plugin.availableInventory, user.getOpenInventory().getTopInventory());
	}

	@Test
	public void menuClicksGiveBallsToAdminsOnly() throws Exception {
		admin.performCommand("betterballs balls");
		// The first click is cancelled so the menu item stays put, and it puts a ball in slot 0; a
		// second click fills slot 1. The two balls carry different ball UUIDs, so each click makes
		// a new ball.
		assertTrue(admin.clickSlot(0).isCancelled());
		admin.clickSlot(0);
		String first = new NBTItem(admin.getInventory().getItem(0)).getString(NbtTag.BALL_UUID);
		assertNotEquals(first, new NBTItem(admin.getInventory().getItem(1)).getString(NbtTag.BALL_UUID));
		assertEquals(Sound.ENTITY_EXPERIENCE_ORB_PICKUP, last(admin.sounds));

		admin.performCommand("betterballs unique");
		admin.clickSlot(0);
		ItemStack unique = admin.getInventory().getItem(2);
		// The unique menu's first slot gives a ball with the first unique ball's texture and the
		// normal ball name.
		assertEquals(plugin.uniqueBallNbtItems.get(0).getTexture(), texture(unique));
		assertEquals(plugin.ballDisplayName, unique.getItemMeta().getDisplayName());

		// With the random textures replaced by copies of one value, a click on slot 10 of the
		// recipe menu is cancelled and gives no ball.
		config("Ball.Random.Textures", Collections.nCopies(12, TEXTURE));
		admin.performCommand("betterballs recipe");
		assertTrue(admin.clickSlot(10).isCancelled());
		assertNull(admin.getInventory().getItem(3));

		// A non-admin's click is cancelled, gives nothing and plays the anvil sound.
		user.performCommand("betterballs balls");
		assertTrue(user.clickSlot(0).isCancelled());
		assertNull(user.getInventory().getItem(0));
		assertEquals(Sound.BLOCK_ANVIL_LAND, last(user.sounds));
	}

	private static ItemStack[] recipeGrid() {
		ItemStack[] grid = new ItemStack[9];
		String shape = "EIEIRIEIE";
		for (int slot = 0; slot < 9; slot++) {
			char c = shape.charAt(slot);
			grid[slot] = new ItemStack(c == 'E' ? Material.ENDER_PEARL : c == 'I' ? Material.IRON_INGOT : Material.REDSTONE);
		}
		return grid;
	}

	@Test
	public void craftingGivesAFreshBall() throws Exception {
		// false is a normal click, not shift; the crafted ball's texture must be one of the
		// configured random textures.
		user.craft(false, recipeGrid());
		ItemStack ball = user.getInventory().getItem(0);
		assertTrue(BetterBallsAPI.isBall(ball));
		assertTrue(plugin.getFiles().getConfig().get().getStringList("Ball.Random.Textures").contains(texture(ball)));
		assertEquals(Sound.ENTITY_ITEM_PICKUP, last(user.sounds));

		// With the event cancelled, the player gets the registered recipe's own result, tags
		// unchanged, instead of a new ball.
		cancelCraft = true;
		user.craft(false, recipeGrid());
		ItemStack result = server.getRecipe(new NamespacedKey(plugin, "betterballs-ball")).getResult();
		assertEquals(result.getTagData(), user.getInventory().getItem(1).getTagData());
		cancelCraft = false;
		// A replacement set by the listener is what the player receives.
		replacement = new ItemStack(Material.STONE);
		user.craft(false, recipeGrid());
		assertEquals(Material.STONE, user.getInventory().getItem(2).getType());

		// Shift-crafting is refused outright with its own message.
		CraftItemEvent shift = user.craft(true, recipeGrid());
		assertTrue(shift.isCancelled());
		assertEquals(plugin.messages.cannotShiftCraft, last(user.messages));
		// Once a craft permission is set, a user without it is refused, and slot 3 stays empty.
		config("Permissions.Craft", "bb.craft");
		assertTrue(user.craft(false, recipeGrid()).isCancelled());
		assertEquals(plugin.messages.noPermissionCraft, last(user.messages));
		assertNull(user.getInventory().getItem(3));
	}

	@Test
	public void reloadAppliesTheChangedConfig() throws Exception {
		// The new reload message must appear on the console right after config, and the new admin
		// permission and ball name must take effect at once.
		config("Messages.Reloaded", "&aDone!", "Permissions.Admin", "bb.boss", "Ball.New.Displayname", "&bNew ball");
		assertEquals("\u00A7aDone!", last(console));
		user.grant("bb.boss");
		user.performCommand("betterballs");
		assertTrue(user.messages.contains(plugin.messages.helpAdmin.get(3)));
		assertEquals("\u00A7bNew ball", BetterBallsAPI.createBall().getItemMeta().getDisplayName());

		StandInPlayer other = server.join("Other");
		// A player without the admin permission who runs reload gets the user help, and no
		// reloaded message.
		other.performCommand("betterballs reload");
		assertTrue(other.messages.containsAll(plugin.messages.helpUser));
		assertFalse(other.messages.contains(plugin.messages.reloaded));
	}

	@Test
	public void apiCreatesAndRecognisesBalls() {
		assertTrue(BetterBallsAPI.isBall(BetterBallsAPI.createBall()));
		ItemStack textured = BetterBallsAPI.createBall(TEXTURE);
		assertEquals(TEXTURE, texture(textured));
		assertTrue(BetterBallsAPI.isBall(textured));
		// A plain player head without the plugin's tag is not a ball, and null gives false.
		assertFalse(BetterBallsAPI.isBall(new ItemStack(Material.PLAYER_HEAD)));
		assertFalse(BetterBallsAPI.isBall(null));
	}
}
