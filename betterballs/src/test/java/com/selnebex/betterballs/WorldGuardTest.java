/*
 * Boots once for the class and adds one cuboid region; before each test it reloads config with
 * both cooldowns at zero, clears the region's flags and joins a new player holding a fresh ball.
 * spawns and catches each try one action and, when refused, assert the region message and an
 * unchanged ball. Each test steps its flag through DENY, ALLOW and unset, then a false
 * Default-flag, then a point outside the region.
 */
package com.selnebex.betterballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selnebex.betterballs.others.NbtTag;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInPlayer;

public class WorldGuardTest extends ServerTestBase {
	private static ProtectedRegion region;
	private StandInPlayer player;

	@BeforeClass
	public static void start() throws Exception {
		boot(true, true);
		region = new ProtectedCuboidRegion("zone", BlockVector3.at(-10, 0, -10), BlockVector3.at(10, 255, 10));
		WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(server.getWorld("world"))).addRegion(region);
	}

	@Before
	public void join() throws Exception {
		config("Options.Catch-cooldown", 0, "Options.Spawn-cooldown", 0);
		// Flags set by an earlier test stay on the shared static region until cleared here.
		region.getFlags().clear();
		// Earlier players stay online, so names run Ash0, Ash1 and so on, one new name per test.
		player = server.join("Ash" + server.getOnlinePlayers().size());
		player.setItemInHand(plugin.createBall());
	}

	private boolean spawns() {
		Map<String, Object> before = player.getItemInHand().getTagData();
		player.click(Action.LEFT_CLICK_AIR, EquipmentSlot.HAND);
		// caughtPet must not be null here, so the ball needs a pet already; the spawn test catches
		// a pig before its first call.
		if (caughtPet(player.getItemInHand()).hasKey(NbtTag.SPAWNED_PET)) {
			// The later refused call relies on this right click having cleared SPAWNED_PET.
			player.click(Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND);
			return true;
		}
		assertEquals(plugin.messages.cannotSpawnInThisRegion, last(player.messages));
		assertEquals(before, player.getItemInHand().getTagData());
		return false;
	}

	@Test
	public void spawningFollowsTheSpawnFlag() throws Exception {
		assertTrue(plugin.worldGuardSupport);
		StateFlag flag = (StateFlag) WorldGuard.getInstance().getFlagRegistry().get("betterballs-cannot-spawn");
		assertEquals(StateFlag.State.ALLOW, flag.getDefault());
		player.rightClick(player.getWorld().spawnEntity(player.getLocation(), EntityType.PIG));

		region.setFlag(flag, StateFlag.State.DENY);
		assertFalse(spawns());
		region.setFlag(flag, StateFlag.State.ALLOW);
		assertTrue(spawns());
		region.setFlag(flag, null);
		assertTrue(spawns());
		// config rewrites from the default file, so both cooldowns must be given again or they
		// return to their defaults.
		config("Options.Catch-cooldown", 0, "Options.Spawn-cooldown", 0, "Options.WorldGuard.Spawn.Default-flag", false);
		assertFalse(spawns());
		// At x and z 100, beyond the region's bounds of -10 to 10, no region applies and the spawn
		// goes through.
		player.teleport(new Location(player.getWorld(), 100, 64, 100));
		assertTrue(spawns());
	}

	private boolean catches() {
		Entity pig = player.getWorld().spawnEntity(player.getLocation(), EntityType.PIG);
		// A fresh ball each call, so an earlier catch does not leave it full.
		player.setItemInHand(plugin.createBall());
		player.rightClick(pig);
		if (!pig.isValid()) {
			return true;
		}
		assertEquals(plugin.messages.cannotCatchInThisRegion, last(player.messages));
		assertNull(caughtPet(player.getItemInHand()));
		return false;
	}

	@Test
	public void catchingFollowsTheCatchFlag() throws Exception {
		StateFlag flag = plugin.cannotCatchFlag;
		assertNotNull(WorldGuard.getInstance().getFlagRegistry().get("betterballs-cannot-catch"));
		region.setFlag(flag, StateFlag.State.DENY);
		assertFalse(catches());
		region.setFlag(flag, StateFlag.State.ALLOW);
		assertTrue(catches());
		region.setFlag(flag, null);
		assertTrue(catches());
		// Only this path is given, so both cooldowns go back to their values in the default
		// config.yml.
		config("Options.WorldGuard.Catch.Default-flag", false);
		assertFalse(catches());
		player.teleport(new Location(player.getWorld(), 100, 64, 100));
		assertTrue(catches());
	}
}
