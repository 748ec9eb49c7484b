/*
 * Drives catching, spawning, recalling and reviving pets through player clicks and commands on the
 * test server, recording every PetCatchEvent and PetSpawnEvent. Before each test the config is
 * reset with both cooldowns at zero, recorded events are cleared, and a new player joins holding
 * an empty ball. Right-clicking an entity catches it into the ball, left-clicking air spawns the
 * caught pet, and right-clicking air recalls it. Each step is checked by reading the ball's
 * caught-pet compound and its spawned-pet record back from the item.
 */
package com.selnebex.betterballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selnebex.betterballs.api.BetterBallsAPI;
import com.selnebex.betterballs.api.events.PetCatchEvent;
import com.selnebex.betterballs.api.events.PetSpawnEvent;
import com.selnebex.betterballs.others.NbtTag;

import de.tr7zw.nbtapi.NBTCompound;
import de.tr7zw.nbtapi.NBTEntity;
import de.tr7zw.nbtapi.NBTItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Tameable;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInPlayer;
import standin.StandInWorld;

public class PetTest extends ServerTestBase {
	/**
	 * Static so the listener, registered once for the class, and the tests share one list and one
	 * cancel switch.
	 */
	private static final List<Event> events = new ArrayList<>();
	private static boolean cancelEvents;
	private StandInPlayer player;

	public static class EventRecorder implements Listener {
		@EventHandler
		public void onCatch(PetCatchEvent e) {
			record(e);
		}

		@EventHandler
		public void onSpawn(PetSpawnEvent e) {
			record(e);
		}

		/**
		 * Records the event, then cancels it if the test asks, so one switch controls both catches
		 * and spawns.
		 */
		private void record(Cancellable e) {
			events.add((Event) e);
			e.setCancelled(cancelEvents);
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		boot(true, false);
		server.getPluginManager().registerEvents(new EventRecorder(), plugin);
	}

	@Before
	public void joinWithBall() throws Exception {
		petConfig();
		events.clear();
		cancelEvents = false;
		// The name ends in the online count, so each test gets a player that was never online
		// before.
		player = server.join("Ash" + server.getOnlinePlayers().size());
		player.setItemInHand(plugin.createBall());
	}

	/** The default config with no cooldowns, and these paths changed. */
	private static void petConfig(Object... pathsAndValues) throws Exception {
		// The zero cooldowns come first and the caller's pairs follow; catchRules relies on its
		// Catch-cooldown of 3 taking effect over the 0 set here.
		List<Object> all = new ArrayList<>(Arrays.asList("Options.Catch-cooldown", 0, "Options.Spawn-cooldown", 0));
		all.addAll(Arrays.asList(pathsAndValues));
		config(all.toArray());
	}

	private Entity spawn(EntityType type) {
		return player.getWorld().spawnEntity(player.getLocation(), type);
	}

	private ItemStack ball() {
		return player.getItemInHand();
	}

	private Entity spawnedPet() {
		// With no spawned-pet record the pet is not out and null is returned; otherwise the entity
		// is looked up by the uuid the record holds.
		NBTCompound spawned = caughtPet(ball()).getCompound(NbtTag.SPAWNED_PET);
		return spawned == null ? null : server.getEntity(spawned.getUUID("uuid"));
	}

	@Test
	public void catchKeepsThePetInTheBall() {
		Entity pig = spawn(EntityType.PIG);
		pig.setCustomName("Babe");
		// Right-clicking the entity catches it: the entity leaves the world, and the ball stores
		// its type and entity data.
		player.rightClick(pig);

		assertFalse(pig.isValid());
		NBTCompound pet = caughtPet(ball());
		assertEquals("PIG", pet.getString(NbtTag.PET_TYPE));
		NBTCompound data = pet.getCompound(NbtTag.PET_DATA);
		assertEquals("Babe", data.getString("CustomName"));
		assertTrue(data.hasKey("Health"));
		// The stored data keeps the custom name and health but must hold none of id, Pos, UUID or
		// Passengers.
		for (String key : new String[] {"id", "Pos", "UUID", "Passengers"}) assertFalse(key, data.hasKey(key));
		assertEquals("\u00A76Ball with Babe", ball().getItemMeta().getDisplayName());
		assertTrue(ball().getItemMeta().getLore().contains("\u00A77Holds: \u00A7eBabe"));
		assertEquals(Sound.ENTITY_EXPERIENCE_ORB_PICKUP, last(player.sounds));
		assertEquals("\u00A7aYou caught Babe!", last(player.messages));
		// A catch made by clicking the entity itself counts as a direct capture.
		assertTrue(((PetCatchEvent) events.get(0)).isDirectCapture());
	}

	@Test
	public void cancelledCatchLeavesEntityAndBall() {
		// Cancelling the catch leaves the entity alive and the ball empty, while the single
		// recorded event shows the catch event still fired.
		cancelEvents = true;
		Entity pig = spawn(EntityType.PIG);
		player.rightClick(pig);
		assertEquals(1, events.size());
		assertTrue(pig.isValid());
		assertNull(caughtPet(ball()));
	}

	@Test
	public void spawnGivesThePetBackAndMountsASaddledOne() {
		Entity pig = spawn(EntityType.PIG);
		pig.setCustomName("Babe");
		// Sets the saddle through raw entity NBT; the test expects a saddled pet to spawn with its
		// owner riding it.
		new NBTEntity(pig).setInteger("Saddle", 1);
		player.rightClick(pig);
		player.click(Action.LEFT_CLICK_AIR, EquipmentSlot.HAND);

		Entity out = spawnedPet();
		assertNotNull(out);
		assertEquals(EntityType.PIG, out.getType());
		assertEquals("Babe", out.getCustomName());
		assertSame(out, player.getVehicle());
		assertEquals(EntityType.PIG, ((PetSpawnEvent) last(events)).getEntityType());
		assertEquals("\u00A77Ball of Babe \u00A78(out)", ball().getItemMeta().getDisplayName());
		assertEquals(Sound.ENTITY_ENDERMAN_TELEPORT, last(player.sounds));
	}

	@Test
	public void cancelledSpawnLeavesTheBall() {
		player.rightClick(spawn(EntityType.PIG));
		cancelEvents = true;
		// The entity count before and after shows a cancelled spawn adds nothing, and the ball
		// gains no spawned-pet record.
		int entities = player.getWorld().getEntities().size();
		player.click(Action.LEFT_CLICK_AIR, EquipmentSlot.HAND);
		assertEquals(entities, player.getWorld().getEntities().size());
		assertFalse(caughtPet(ball()).hasKey(NbtTag.SPAWNED_PET));
	}

	@Test
	public void recallPutsThePetBackToSpawnAgain() {
		player.rightClick(spawn(EntityType.COW));
		player.click(Action.LEFT_CLICK_AIR, EquipmentSlot.HAND);
		Entity out = spawnedPet();
		// Right-clicking air recalls the pet: it is removed, the spawned record is cleared and a
		// non-direct catch event fires, after which the pet can spawn again.
		player.click(Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND);

		assertFalse(out.isValid());
		assertFalse(caughtPet(ball()).hasKey(NbtTag.SPAWNED_PET));
		assertFalse(((PetCatchEvent) last(events)).isDirectCapture());
		player.click(Action.LEFT_CLICK_AIR, EquipmentSlot.HAND);
		assertEquals(EntityType.COW, spawnedPet().getType());
	}

	@Test
	public void reviveCommandRevivesAGonePetAndFetchesALiveOne() {
		player.setOp(true);
		player.teleport(new Location(player.getWorld(), 1000, 64, 1000));
		player.rightClick(spawn(EntityType.SHEEP));
		player.click(Action.LEFT_CLICK_AIR, EquipmentSlot.HAND);
		Entity out = spawnedPet();
		// The pet is moved away, but it is still alive. So the command brings it back beside the
		// player instead of reviving it, and revivePet returns null for this ball.
		out.teleport(new Location(player.getWorld(), 40, 64, 40));
		player.performCommand("betterballs revivepet");
		assertEquals(plugin.messages.revivePetAlive, last(player.messages));
		assertTrue(out.getLocation().distance(player.getLocation()) < 1);
		assertNull(BetterBallsAPI.revivePet(ball()));

		// The owner goes far away and the pet's chunk unloads: the pet still lives there.
		player.teleport(new Location(player.getWorld(), 1500, 64, 1500));
		((StandInWorld) player.getWorld()).unloadChunk(1000 >> 4, 1000 >> 4);
		// The pet's position, 1000 by 1000, lies in chunk 62,62, since 1000 >> 4 = 62. The owner
		// is now 500 blocks away and that chunk is unloaded, yet revivePet still gives null and
		// the command still fetches the pet. So the pet is found in the chunk its spawned record
		// names.
		assertNull(BetterBallsAPI.revivePet(ball()));
		player.performCommand("betterballs revivepet");
		assertEquals(plugin.messages.revivePetAlive, last(player.messages));
		assertTrue(out.getLocation().distance(player.getLocation()) < 1);

		// Once the pet is truly removed, revivePet returns a ball without the spawned record. The
		// command then reports a revival and renames the held ball, and the pet can be spawned
		// again.
		out.remove();
		ItemStack revived = BetterBallsAPI.revivePet(ball());
		assertFalse(caughtPet(revived).hasKey(NbtTag.SPAWNED_PET));
		player.performCommand("betterballs revivepet");
		assertEquals(plugin.messages.revivePetRevived, last(player.messages));
		assertEquals("\u00A7aBall with Sheep \u00A77(revived)", ball().getItemMeta().getDisplayName());
		player.click(Action.LEFT_CLICK_AIR, EquipmentSlot.HAND);
		assertEquals(EntityType.SHEEP, spawnedPet().getType());
	}

	/** Runs the action and checks that it was refused with the message: ball unchanged, fail sound. */
	private void assertRefused(String message, Runnable action) {
		// A clone, so later changes to the held item cannot alter this snapshot; with an empty
		// hand only the message and sound are checked.
		ItemStack before = ball() == null ? null : ball().clone();
		// Cleared so the last sound surely comes from this action.
		player.sounds.clear();
		action.run();
		assertEquals(message, last(player.messages));
		assertEquals(Sound.BLOCK_ANVIL_LAND, last(player.sounds));
		if (before != null) {
			// Matching tags and amount show the refused action left the ball untouched.
			assertEquals(before.getTagData(), ball().getTagData());
			assertEquals(before.getAmount(), ball().getAmount());
		}
	}

	private void assertCatchRefused(String message, Entity entity) {
		assertRefused(message, () -> player.rightClick(entity));
		assertTrue(entity.isValid());
	}

	private void assertSpawnRefused(String message) {
		// An unchanged entity count shows that no pet appeared.
		int entities = player.getWorld().getEntities().size();
		assertRefused(message, () -> player.click(Action.LEFT_CLICK_AIR, EquipmentSlot.HAND));
		assertEquals(entities, player.getWorld().getEntities().size());
	}

	@Test
	public void catchRules() throws Exception {
		Entity zombie = spawn(EntityType.ZOMBIE);
		// The reset config refuses a zombie. Once the permission may override the allowed list,
		// the refusal switches to the permission message until the zombie type permission is
		// granted.
		assertCatchRefused(plugin.messages.cannotCatch, zombie);
		petConfig("Options.Ignore-allowed-entities-on-permission", true);
		assertCatchRefused(plugin.messages.cannotCatchPermission, zombie);
		player.grant("betterballs.type.ZOMBIE");
		player.rightClick(zombie);
		assertFalse(zombie.isValid());
		Entity pig = spawn(EntityType.PIG);
		// The ball already holds the zombie, so a second catch is refused.
		assertCatchRefused(plugin.messages.petInBall, pig);

		// A new empty ball for the remaining rules; each petConfig call resets the config, so each
		// refusal comes from the rule just set.
		player.setItemInHand(plugin.createBall());
		petConfig("Permissions.Catch", "betterballs.catch");
		assertCatchRefused(plugin.messages.noPermissionCatch, pig);
		petConfig("Options.Disabled-worlds.Catch", Arrays.asList("world"));
		assertCatchRefused(plugin.messages.catchDisabledWorld, pig);
		// Two balls in one stack cannot catch.
		ball().setAmount(2);
		petConfig();
		assertCatchRefused(plugin.messages.cannotStacked, pig);
		ball().setAmount(1);

		petConfig("Options.Catch-cooldown", 3);
		// BallSpawnTime set to now makes the pig count as just spawned, so a 3-second catch
		// cooldown refuses it and the message shows 3.
		pig.setMetadata("BallSpawnTime", new FixedMetadataValue(plugin, System.currentTimeMillis()));
		assertCatchRefused(plugin.messages.cooldownCatchPet.replace("{COOLDOWN}", "3"), pig);
		petConfig("Options.Filter.Enabled", true);
		// With the filter on, the NPC metadata blocks the catch.
		pig.setMetadata("NPC", new FixedMetadataValue(plugin, true));
		assertCatchRefused("\u00A7cNPCs cannot be caught.", pig);

		petConfig("Options.Only-owner", true, "Options.Protect-from-steal.Enabled", true);
		Tameable wolf = (Tameable) spawn(EntityType.WOLF);
		// With only-owner on, a tamed wolf owned by another player is refused; below, a pet whose
		// PetOwnerUUID names someone other than the catcher is refused as protected.
		wolf.setOwner(server.join("Bob"));
		assertCatchRefused(plugin.messages.notOwner, wolf);
		Entity cat = spawn(EntityType.CAT);
		cat.setMetadata("PetOwnerUUID", new FixedMetadataValue(plugin, "someone else"));
		assertCatchRefused(plugin.messages.protectedFromSteal, cat);

		StandInPlayer bob = (StandInPlayer) server.getPlayer("Bob");
		// A player cannot be caught: it stays valid and the ball stays empty.
		player.rightClick(bob);
		assertTrue(bob.isValid());
		assertNull(caughtPet(ball()));
	}

	@Test
	public void adminCatchesAndSpawnsInDisabledWorlds() throws Exception {
		petConfig("Options.Disabled-worlds.Catch", Arrays.asList("world"), "Options.Disabled-worlds.Spawn", Arrays.asList("world"));
		// Operators may catch and spawn even in worlds where both are disabled.
		player.setOp(true);
		player.rightClick(spawn(EntityType.PIG));
		player.click(Action.LEFT_CLICK_AIR, EquipmentSlot.HAND);
		assertNotNull(spawnedPet());
	}

	@Test
	public void spawnRules() throws Exception {
		// An empty ball has nothing to spawn.
		assertSpawnRefused(plugin.messages.emptyBall);
		player.rightClick(spawn(EntityType.PIG));
		petConfig("Permissions.Spawn", "betterballs.spawn");
		assertSpawnRefused(plugin.messages.noPermissionSpawn);
		petConfig("Options.Disabled-worlds.Spawn", Arrays.asList("world"));
		assertSpawnRefused(plugin.messages.spawnDisabledWorld);
		petConfig("Options.Spawn-cooldown", 3);
		// With a 3-second spawn cooldown, spawning right after the catch is refused with 3 in the
		// message.
		assertSpawnRefused(plugin.messages.cooldownSpawnPet.replace("{COOLDOWN}", "3"));
		ball().setAmount(2);
		petConfig();
		assertSpawnRefused(plugin.messages.cannotStacked);
		ball().setAmount(1);

		player.click(Action.LEFT_CLICK_AIR, EquipmentSlot.HAND);
		// A second spawn while the pet is out is refused, and a recall is refused once the pet is
		// moved away.
		assertSpawnRefused(plugin.messages.alreadySpawned);
		spawnedPet().teleport(new Location(player.getWorld(), 20, 64, 20));
		assertRefused(plugin.messages.petNotAround, () -> player.click(Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND));

		NBTItem unknown = new NBTItem(plugin.createBall());
		// DRAGON is not an EntityType constant, so the stored type cannot be spawned, and a recall
		// finds no spawned pet.
		unknown.getCompound(NbtTag.BALL).addCompound(NbtTag.CAUGHT_PET).setString(NbtTag.PET_TYPE, "DRAGON");
		player.setItemInHand(unknown.getItem());
		assertSpawnRefused(plugin.messages.invalidEntityType);
		assertRefused(plugin.messages.notSpawned, () -> player.click(Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND));

		// Only the main hand can use a ball; a right-click with it in the off hand is refused.
		player.getInventory().setItemInOffHand(ball());
		player.setItemInHand(null);
		assertRefused(plugin.messages.onlyMainHand, () -> player.click(Action.RIGHT_CLICK_AIR, EquipmentSlot.OFF_HAND));
	}

	@Test
	public void protectFromStealMarksTheOwnerUnlessSneaking() throws Exception {
		// With protection on, a spawned pet gets the owner's UUID as PetOwnerUUID metadata; when
		// sneaking is allowed, spawning while sneaking leaves the pet untagged.
		petConfig("Options.Protect-from-steal.Enabled", true, "Options.Protect-from-steal.Allow-sneak", true);
		player.rightClick(spawn(EntityType.PIG));
		player.click(Action.LEFT_CLICK_AIR, EquipmentSlot.HAND);
		assertEquals(player.getUniqueId().toString(), spawnedPet().getMetadata("PetOwnerUUID").get(0).asString());
		player.click(Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND);
		player.setSneaking(true);
		player.click(Action.LEFT_CLICK_AIR, EquipmentSlot.HAND);
		assertFalse(spawnedPet().hasMetadata("PetOwnerUUID"));
	}
}
