/*
 * Takes the name betterballs-cannot-catch in the WorldGuard flag registry before boot, so the
 * plug-in's own registration conflicts and region support must end off with an error logged. With
 * support off, a region that denies both the taken flag and plugin.cannotSpawnFlag must stop
 * neither a catch nor the spawn that follows it.
 */
package com.selnebex.betterballs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.junit.Test;

import standin.StandInPlayer;

public class WorldGuardNameTakenTest extends ServerTestBase {

	@Test
	public void aTakenFlagNameTurnsRegionSupportOff() throws Exception {
		StateFlag taken = new StateFlag("betterballs-cannot-catch", false);
		// The registry lives in the static WorldGuard singleton, not in the server, so this must
		// come before boot to collide.
		WorldGuard.getInstance().getFlagRegistry().register(taken);
		boot(true, true);
		assertFalse(plugin.worldGuardSupport);
		assertTrue(server.getConsoleSender().messages.stream().anyMatch(line -> line.contains("Error registering 'betterballs-cannot-catch' flag!")));

		ProtectedRegion region = new ProtectedCuboidRegion("zone", BlockVector3.at(-10, 0, -10), BlockVector3.at(10, 255, 10));
		region.setFlag(taken, StateFlag.State.DENY);
		region.setFlag(plugin.cannotSpawnFlag, StateFlag.State.DENY);
		WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(server.getWorld("world"))).addRegion(region);
		config("Options.Spawn-cooldown", 0);
		StandInPlayer player = server.join("Ash");
		player.setItemInHand(plugin.createBall());
		Entity pig = player.getWorld().spawnEntity(player.getLocation(), EntityType.PIG);
		player.rightClick(pig);
		assertFalse(pig.isValid());
		// The caught pig was removed, so any pig found now is the one the left click released.
		player.click(Action.LEFT_CLICK_AIR, EquipmentSlot.HAND);
		assertNotNull(player.getWorld().getEntities().stream().filter(e -> e.getType() == EntityType.PIG).findFirst().orElse(null));
	}
}
