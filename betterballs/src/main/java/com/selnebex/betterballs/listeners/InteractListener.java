/*
 * Turns a tagged ball item into a pet carrier: right-clicking a living non-player entity stores
 * its NBT in the ball, left-clicking spawns the stored pet at the player, and right-clicking with
 * a ball whose pet is out recalls the nearby pet into it. Ball state sits in nested compounds:
 * BALL holds CAUGHT_PET, which holds the saved PET_DATA plus, while the pet is out, a SPAWNED_PET
 * record of its uuid, id, world and chunk. The fired flag links the entity-interact handler to the
 * next right-click seen by onInteract so that a single click is not handled twice. Entity metadata
 * set at spawn drives the catch cooldown and steal protection. revivePet clears the spawned record
 * when that entity is gone.
 */
package com.selnebex.betterballs.listeners;

import com.selnebex.betterballs.BetterBalls;
import com.selnebex.betterballs.api.events.PetCatchEvent;
import com.selnebex.betterballs.api.events.PetSpawnEvent;
import com.selnebex.betterballs.others.NbtTag;
import com.selnebex.betterballs.utils.LocalUtils;
import com.selnebex.betterballs.utils.ProtocolLibUtils;

import de.tr7zw.nbtapi.NBTCompound;
import de.tr7zw.nbtapi.NBTEntity;
import de.tr7zw.nbtapi.NBTItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Tameable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;

public class InteractListener implements Listener{
	private BetterBalls plugin;
	/**
	 * Search radius handed to LocalUtils.getLivingEntityAround when recalling a spawned pet; the
	 * config default is 5.
	 */
	public int petRadius;
	/**
	 * Colorized ball names from config; every {PET} in them is replaced with the pet's custom name
	 * or its type name.
	 */
	public String catchedDisplayname,emptyDisplayname,reviveDisplayname;
	public List<String> catchedLore,emptyLore,reviveLore;
	/**
	 * Cooldowns in seconds, compared against millisecond timestamps by multiplying by 1000; a
	 * value of 0 turns the check off.
	 */
	private int catchCooldown,spawnCooldown;
	private boolean onlyOwner,filterMetadata,protectFromSteal,protectFromStealAllowSneak,ignoreListOnPermission;
	/**
	 * Maps a metadata key to the colorized message sent when the target entity carries that key,
	 * which blocks the catch or recall.
	 */
	private HashMap<String,String> filteredMetadata;
	/**
	 * Set by onEntityInteract once it takes a ball click on a living entity, even if that catch
	 * then fails; the next right-click reaching onInteract resets it and returns, so that click
	 * does nothing more.
	 */
	private boolean fired;
	/**
	 * Registers itself with the plugin manager first, then loads every option through
	 * reloadMessages, which also overwrites the two cooldowns set here.
	 */
	public InteractListener(BetterBalls plugin) {
		this.catchCooldown=3;
		this.spawnCooldown=3;
		this.plugin=plugin;
		this.plugin.getServer().getPluginManager().registerEvents(this, plugin);
		this.reloadMessages();
	}

	/**
	 * Rereads all options from the plugin's config and rebuilds the metadata filter map from
	 * scratch; it also clears fired so a stale flag cannot swallow the next right-click.
	 */
	public void reloadMessages() {
		this.fired=false;
		this.filteredMetadata=new HashMap<String,String>();
		this.petRadius=plugin.getFiles().getConfig().get().getInt("Options.Catch-radius",5);
		this.catchedDisplayname=LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Ball.Catched.Displayname"));
		this.catchedLore=LocalUtils.colorize(plugin.getFiles().getConfig().get().getStringList("Ball.Catched.Lore"));
		this.emptyDisplayname=LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Ball.Empty.Displayname"));
		this.emptyLore=LocalUtils.colorize(plugin.getFiles().getConfig().get().getStringList("Ball.Empty.Lore"));
		this.reviveDisplayname=LocalUtils.colorize(plugin.getFiles().getConfig().get().getString("Ball.Revive.Displayname"));
		this.reviveLore=LocalUtils.colorize(plugin.getFiles().getConfig().get().getStringList("Ball.Revive.Lore"));
		this.catchCooldown=plugin.getFiles().getConfig().get().getInt("Options.Catch-cooldown",3);
		this.spawnCooldown=plugin.getFiles().getConfig().get().getInt("Options.Spawn-cooldown",3);
		this.onlyOwner=plugin.getFiles().getConfig().get().getBoolean("Options.Only-owner",false);
		this.filterMetadata=plugin.getFiles().getConfig().get().getBoolean("Options.Filter.Enabled",false);
		this.protectFromSteal=plugin.getFiles().getConfig().get().getBoolean("Options.Protect-from-steal.Enabled",false);
		this.protectFromStealAllowSneak=plugin.getFiles().getConfig().get().getBoolean("Options.Protect-from-steal.Allow-sneak",false);
		this.ignoreListOnPermission=plugin.getFiles().getConfig().get().getBoolean("Options.Ignore-allowed-entities-on-permission",false);
		// The filter stays on only if its section lists at least one key; an empty section
		// switches it back off and logs that.
		if(filterMetadata) {
			ConfigurationSection cs=plugin.getFiles().getConfig().get().getConfigurationSection("Options.Filter.Metadatas");
			for(String key:cs.getKeys(false)) {
				filteredMetadata.put(key,LocalUtils.colorize(cs.getString(key)));
			}
			if(filteredMetadata.size()==0) {
				filterMetadata=false;
				LocalUtils.logp("Metadata filter is enabled, but no metadata was provided. Disabling..");
			}else {
				LocalUtils.logp("Metadata filter enabled! Checking " + filteredMetadata.size() + " metadata values!");
			}
		}else {
			LocalUtils.logp("Metadata filter is disabled!");
		}
	}

	/**
	 * HIGH priority and not ignoreCancelled, so it also runs for clicks that other listeners
	 * already cancelled.
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void onInteract(PlayerInteractEvent e){
		// Right-click with a ball recalls its spawned pet; left-click further down spawns the
		// stored one.
		if(e.getAction()==Action.RIGHT_CLICK_AIR || e.getAction()==Action.RIGHT_CLICK_BLOCK) {
			if(e.hasItem())
				if(e.getItem().getType()==plugin.ballMaterial) {
					NBTItem nbtItem=new NBTItem(e.getItem());
					if(nbtItem.hasKey(NbtTag.BALL)) {
						// Cancelled as soon as the item is known to be a ball, so the click takes
						// no default action even if a check below rejects it.
						e.setCancelled(true);
						// The hand is only checked on servers newer than 1.8, where the event
						// carries a hand; an off-hand click leaves fired untouched.
						if(!plugin.getPluginUtils().getServerVersion().isOlderEqualThanV1_8())
						if(e.getHand()!=EquipmentSlot.HAND){
							e.getPlayer().sendMessage(plugin.messages.onlyMainHand);
							e.getPlayer().playSound(e.getPlayer().getLocation(), plugin.failSound, 1f, 1f);
							return;
						}
						//click was already handled by the entity interaction
						if(fired) {
							fired=false;
							return;
						}
						if(plugin.permissions.catchPermission!=null) {
							if(!e.getPlayer().hasPermission(plugin.permissions.catchPermission)) {
								e.getPlayer().sendMessage(plugin.messages.noPermissionCatch);
								e.getPlayer().playSound(e.getPlayer().getLocation(), plugin.failSound, 1f, 1f);
								return;
							}
						}
						// The stack must hold exactly one ball, because the rewritten item
						// replaces the whole stack in the player's hand.
						if(e.getItem().getAmount()!=1) {
							e.getPlayer().sendMessage(plugin.messages.cannotStacked);
							e.getPlayer().playSound(e.getPlayer().getLocation(), plugin.failSound, 1f, 1f);
							return;
						}
						NBTCompound nbtTag=nbtItem.getCompound(NbtTag.BALL);
						if(!nbtTag.hasKey(NbtTag.CAUGHT_PET)) {
							e.getPlayer().sendMessage(plugin.messages.emptyBall);
							e.getPlayer().playSound(e.getPlayer().getLocation(), plugin.failSound, 1f, 1f);
							return;
						}else {
							NBTCompound petTag=nbtTag.getCompound(NbtTag.CAUGHT_PET);
							// Without a SPAWNED_PET record the pet is still inside the ball, so
							// there is nothing to recall.
							if(petTag.hasKey(NbtTag.SPAWNED_PET)) {
								NBTCompound spawned=petTag.getCompound(NbtTag.SPAWNED_PET);
								UUID uuid=LocalUtils.getUUID(spawned,"uuid");
								int entityId=spawned.getInteger("id");
								// The live pet is found from both the stored uuid and entity id,
								// and only within petRadius blocks of the player.
								LivingEntity entity=LocalUtils.getLivingEntityAround(e.getPlayer(),uuid,entityId,petRadius);
								if(entity==null) {
									e.getPlayer().sendMessage(plugin.messages.petNotAround);
									e.getPlayer().playSound(e.getPlayer().getLocation(), plugin.failSound, 1f, 1f);
									return;
								}
								// Allowed types are checked again at recall time; a type missing
								// from the list passes only when the permission override is on and
								// the player has that type's permission.
								if(!plugin.allowedEntities.contains(entity.getType())) {
									if(ignoreListOnPermission) {
										if(!e.getPlayer().hasPermission(plugin.permissions.catchTypePermission.replace("{TYPE}", entity.getType().name()))) {
											e.getPlayer().sendMessage(plugin.messages.cannotCatchPermission);
											e.getPlayer().playSound(e.getPlayer().getLocation(), plugin.failSound, 1f, 1f);
											return;
										}
									}else {
										e.getPlayer().sendMessage(plugin.messages.cannotCatch);
										e.getPlayer().playSound(e.getPlayer().getLocation(), plugin.failSound, 1f, 1f);
										return;
									}
								}
								if(this.filterMetadata) {
									for(Map.Entry<String,String> entry:filteredMetadata.entrySet()) {
										if(entity.hasMetadata(entry.getKey())) {
											e.getPlayer().sendMessage(entry.getValue());
											e.getPlayer().playSound(e.getPlayer().getLocation(), plugin.failSound, 1f, 1f);
											return;
										}
									}
								}
								NBTEntity petNBT=new NBTEntity(entity);
								// BallSpawnTime is stamped when the pet is spawned. With a
								// cooldown of 3 and a spawn at 10,000 ms, 10,000 + 3,000 > now
								// blocks recall until the clock reaches 13,000.
								if(catchCooldown!=0)if(entity.hasMetadata("BallSpawnTime")) {
									if(entity.getMetadata("BallSpawnTime").get(0).asLong() + (catchCooldown*1000) > System.currentTimeMillis()) {
										e.getPlayer().sendMessage(plugin.messages.cooldownCatchPet.replace("{COOLDOWN}",  String.valueOf(catchCooldown)));
										e.getPlayer().playSound(e.getPlayer().getLocation(), plugin.failSound, 1f, 1f);
										return;
									}
								}
								// The false flag marks this as a recall of a spawned pet;
								// onEntityInteract passes true for a fresh catch. A cancelled
								// event leaves the pet and the ball unchanged.
								PetCatchEvent catchEvent=new PetCatchEvent(e.getPlayer(),entity,false);
								plugin.getServer().getPluginManager().callEvent(catchEvent);
								if(catchEvent.isCancelled()) {
									return;
								}
								//refill ball with pet
								if(petTag.hasKey(NbtTag.PET_DATA)) {
									petTag.removeKey(NbtTag.PET_DATA);
								}
								NBTCompound pet=petTag.addCompound(NbtTag.PET_DATA);
								// BallCaughtTime is what the spawn cooldown in the left-click path
								// measures from.
								petTag.setLong("BallCaughtTime", System.currentTimeMillis());
								// Dropping the spawned record returns the ball to the pet-inside
								// state, which is what allows the next left-click to spawn it.
								petTag.removeKey(NbtTag.SPAWNED_PET);
								pet.mergeCompound(petNBT);
								//clear unwanted values
								pet.removeKey("id");
								pet.removeKey("Pos");
								pet.removeKey("Passengers");
								pet.removeKey("UUID");
								pet.removeKey("UUIDMost");
								pet.removeKey("UUIDLeast");
								pet.removeKey("WorldUUIDMost");
								pet.removeKey("WorldUUIDLeast");
								// nbtItem.getItem returns the ball carrying the NBT edits above;
								// its meta is then changed and the result put back in the hand.
								ItemStack caughtBall=nbtItem.getItem();
								ItemMeta meta=caughtBall.getItemMeta();
								if(entity.getCustomName()==null) {
									e.getPlayer().sendMessage(plugin.messages.petCatchedDefault);
									meta.setDisplayName(catchedDisplayname.replace("{PET}",LocalUtils.firstCase(entity.getType().name())));
									meta.setLore(catchedLore.stream().map(l->l.replace("{PET}",LocalUtils.firstCase(entity.getType().name()))).collect(Collectors.toList()));
								}else {
									e.getPlayer().sendMessage(plugin.messages.petCatchedCustom.replace("{PET}",entity.getCustomName()));
									meta.setDisplayName(catchedDisplayname.replace("{PET}",entity.getCustomName()));
									meta.setLore(catchedLore.stream().map(l->l.replace("{PET}",entity.getCustomName())).collect(Collectors.toList()));
								}
								caughtBall.setItemMeta(meta);
								entity.remove();
								e.getPlayer().setItemInHand(caughtBall);
								if(plugin.getPluginUtils().isProtocolLibSupported()) {
									ProtocolLibUtils.playExplosion(entity.getLocation(), 1);
								}
								e.getPlayer().playSound(e.getPlayer().getLocation(), plugin.successSound, 1f, 1f);
								return;
							}else {
								e.getPlayer().sendMessage(plugin.messages.notSpawned);
								e.getPlayer().playSound(e.getPlayer().getLocation(), plugin.failSound, 1f, 1f);
								return;
							}
						}
					}
				}
		}else if(e.getAction()==Action.LEFT_CLICK_AIR || e.getAction()==Action.LEFT_CLICK_BLOCK) {
			if(e.hasItem())
				if(e.getItem().getType()==plugin.ballMaterial) {
					NBTItem nbtItem=new NBTItem(e.getItem());
					if(nbtItem.hasKey(NbtTag.BALL)) {
						e.setCancelled(true);
						if(plugin.permissions.spawnPermission!=null) {
							if(!e.getPlayer().hasPermission(plugin.permissions.spawnPermission)) {
								e.getPlayer().sendMessage(plugin.messages.noPermissionSpawn);
								e.getPlayer().playSound(e.getPlayer().getLocation(), plugin.failSound, 1f, 1f);
								return;
							}
						}
						// Worlds on the disabled list still allow spawning for holders of the
						// admin permission.
						if(plugin.disabledSpawnWorlds.contains(e.getPlayer().getWorld().getName())) {
							if(!e.getPlayer().hasPermission(plugin.permissions.adminPermission)) {
								e.getPlayer().sendMessage(plugin.messages.spawnDisabledWorld);
								e.getPlayer().playSound(e.getPlayer().getLocation(), plugin.failSound, 1f, 1f);
								return;
							}
						}
						if(e.getItem().getAmount()!=1) {
							e.getPlayer().sendMessage(plugin.messages.cannotStacked);
							e.getPlayer().playSound(e.getPlayer().getLocation(), plugin.failSound, 1f, 1f);
							return;
						}
						// The plugin's region check can forbid spawning at the player's position.
						if(!plugin.canSpawn(e.getPlayer())) {
							e.getPlayer().sendMessage(plugin.messages.cannotSpawnInThisRegion);
							e.getPlayer().playSound(e.getPlayer().getLocation(), plugin.failSound, 1f, 1f);
							return;
						}
						NBTCompound nbtTag=nbtItem.getCompound(NbtTag.BALL);
						if(!nbtTag.hasKey(NbtTag.CAUGHT_PET)) {
							e.getPlayer().sendMessage(plugin.messages.emptyBall);
							e.getPlayer().playSound(e.getPlayer().getLocation(), plugin.failSound, 1f, 1f);
							return;
						}else {
							NBTCompound petTag=nbtTag.getCompound(NbtTag.CAUGHT_PET);
							// A ball whose pet is already out cannot spawn a second copy.
							if(petTag.hasKey(NbtTag.SPAWNED_PET)) {
								e.getPlayer().sendMessage(plugin.messages.alreadySpawned);
								e.getPlayer().playSound(e.getPlayer().getLocation(), plugin.failSound, 1f, 1f);
								return;
							}else {
								// Measured from BallCaughtTime. Caught at 50,000 ms with a
								// cooldown of 3, the spawn is refused while 53,000 > now.
								if(spawnCooldown!=0)if(petTag.hasKey("BallCaughtTime")) {
									if(petTag.getLong("BallCaughtTime") + (spawnCooldown*1000) > System.currentTimeMillis()) {
										e.getPlayer().sendMessage(plugin.messages.cooldownSpawnPet.replace("{COOLDOWN}", String.valueOf(spawnCooldown)));
										e.getPlayer().playSound(e.getPlayer().getLocation(), plugin.failSound, 1f, 1f);
										return;
									}
								}
								EntityType entityType=null;
								// The stored type name must match an EntityType constant; any
								// Throwable from that lookup counts as an invalid type.
								try {
									entityType=EntityType.valueOf(petTag.getString(NbtTag.PET_TYPE));
								}catch(Throwable th) {
									e.getPlayer().playSound(e.getPlayer().getLocation(), plugin.failSound, 1f, 1f);
									e.getPlayer().sendMessage(plugin.messages.invalidEntityType);
									return;
								}
								// Fired before anything exists in the world, so cancelling it
								// leaves the ball untouched.
								PetSpawnEvent spawnEvent=new PetSpawnEvent(e.getPlayer(),entityType);
								plugin.getServer().getPluginManager().callEvent(spawnEvent);
								if(spawnEvent.isCancelled()) {
									return;
								}
								Entity entity=e.getPlayer().getWorld().spawnEntity(e.getPlayer().getLocation(),entityType);
								// Another plugin or the server may remove the entity as it spawns;
								// the ball is then not changed.
								if(!entity.isValid() || entity.isDead()) {
									e.getPlayer().sendMessage(plugin.messages.cannotSpawn);
									e.getPlayer().playSound(e.getPlayer().getLocation(), plugin.failSound, 1f, 1f);
									return;
								}
								// A rider that came with the new entity is removed unless it is a
								// player, so only the stored pet remains.
								Entity oldPassenger=entity.getPassenger();
								if(oldPassenger!=null)if(!(oldPassenger instanceof Player)) {
									oldPassenger.remove();
								}
								NBTEntity entityNBT=new NBTEntity(entity);
								// The fresh entity's attribute list is dropped before the saved
								// data is merged in.
								entityNBT.removeKey("Attributes");
								
								entityNBT.mergeCompound(petTag.getCompound(NbtTag.PET_DATA));
								//mount
								
								if(plugin.permissions.autoMountPermission==null || e.getPlayer().hasPermission(plugin.permissions.autoMountPermission)) {
									if(e.getPlayer().getVehicle()==null) {
										// Whichever key is found first decides: a Saddle value of
										// at least 1, otherwise a SaddleItem or DecorItem with a
										// Count of at least 1.
										if(entityNBT.hasKey("Saddle")) {
											int saddleId=entityNBT.getInteger("Saddle");
											if(saddleId>=1) {
												entity.setPassenger(e.getPlayer());
											}
										}else if(entityNBT.hasKey("SaddleItem")) {
											NBTCompound saddleCompound=entityNBT.getCompound("SaddleItem");
											if(saddleCompound.hasKey("Count")) {
												int itemCount=saddleCompound.getInteger("Count");
												if(itemCount>=1) {
													entity.setPassenger(e.getPlayer());
												}
											}
										}else if(entityNBT.hasKey("DecorItem")) {
											NBTCompound saddleCompound=entityNBT.getCompound("DecorItem");
											if(saddleCompound.hasKey("Count")) {
												int itemCount=saddleCompound.getInteger("Count");
												if(itemCount>=1) {
													entity.setPassenger(e.getPlayer());
												}
											}
										}
									}
								}
								if(plugin.getPluginUtils().isProtocolLibSupported())
									ProtocolLibUtils.playExplosion(entity.getLocation(), 1);
								// Recording the uuid and entity id marks the ball as "spawned".
								// Right-click recall and revivePet later use this record to find
								// the live entity, and revive also looks in the chunk it was
								// spawned in, which may have unloaded since.
								NBTCompound spawnedPetCompound=petTag.addCompound(NbtTag.SPAWNED_PET);
								LocalUtils.setUUID(spawnedPetCompound,"uuid", entity.getUniqueId());
								spawnedPetCompound.setInteger("id", entity.getEntityId());
								spawnedPetCompound.setString("world", entity.getWorld().getName());
								// Shifting right by 4 turns a block coordinate into a chunk
								// coordinate, rounding down: block x 37 gives chunk 2 and block x
								// -17 gives chunk -2.
								spawnedPetCompound.setInteger("chunkX", entity.getLocation().getBlockX()>>4);
								spawnedPetCompound.setInteger("chunkZ", entity.getLocation().getBlockZ()>>4);
								//metas
								entity.setMetadata("BallSpawnTime", new FixedMetadataValue(plugin,System.currentTimeMillis()));
								if(protectFromSteal) {
									// With Allow-sneak on, a pet spawned while sneaking gets no
									// owner tag and stays open to other players.
									if(!protectFromStealAllowSneak || !e.getPlayer().isSneaking()) {
										entity.setMetadata("PetOwnerUUID", new FixedMetadataValue(plugin,e.getPlayer().getUniqueId().toString()));
									}
								}
								//set item
								ItemStack emptyBall=nbtItem.getItem();
								ItemMeta meta=emptyBall.getItemMeta();
								if(entity.getCustomName()==null) {
									e.getPlayer().sendMessage(plugin.messages.petSpawnedDefault);
									meta.setDisplayName(emptyDisplayname.replace("{PET}",LocalUtils.firstCase(entity.getType().name())));
									meta.setLore(emptyLore.stream().map(l->l.replace("{PET}",LocalUtils.firstCase(entity.getType().name()))).collect(Collectors.toList()));
								}else {
									e.getPlayer().sendMessage(plugin.messages.petSpawnedCustom.replace("{PET}",entity.getCustomName()));
									meta.setDisplayName(emptyDisplayname.replace("{PET}",entity.getCustomName()));
									meta.setLore(emptyLore.stream().map(l->l.replace("{PET}",entity.getCustomName())).collect(Collectors.toList()));
								}
								emptyBall.setItemMeta(meta);
								e.getPlayer().setItemInHand(emptyBall);
								e.getPlayer().playSound(e.getPlayer().getLocation(), plugin.teleportSound, 1f, 1f);
								return;
							}
						}
					}
				}
		}
	}
	
	/**
	 * ignoreCancelled means entity clicks that another listener already cancelled never reach the
	 * catch logic.
	 */
	@SuppressWarnings("deprecation")
	@EventHandler(ignoreCancelled = true,priority = EventPriority.HIGH)
	public void onEntityInteract(PlayerInteractEntityEvent e){
		if(!plugin.getPluginUtils().getServerVersion().isOlderEqualThanV1_8())
		if(e.getHand()!=EquipmentSlot.HAND) {
			return;
		}
		// Players can never be caught, and clicks on non-living entities are left alone without
		// being cancelled.
		if(e.getRightClicked() instanceof Player){
			return;
		}
		ItemStack item=e.getPlayer().getInventory().getItemInHand();
		if(item!=null)
		if(item.getType()==plugin.ballMaterial) {
			NBTItem nbtItem=new NBTItem(item);
			if(nbtItem.hasKey(NbtTag.BALL)) {
				if(e.getRightClicked() instanceof LivingEntity) {
					e.setCancelled(true);
				}else {
					return;
				}
				fired=true;
				if(plugin.disabledCatchWorlds.contains(e.getPlayer().getWorld().getName())) {
					if(!e.getPlayer().hasPermission(plugin.permissions.adminPermission)) {
						e.getPlayer().sendMessage(plugin.messages.catchDisabledWorld);
						e.getPlayer().playSound(e.getPlayer().getLocation(), plugin.failSound, 1f, 1f);
						return;
					}
				}
				if(item.getAmount()!=1) {
					e.getPlayer().sendMessage(plugin.messages.cannotStacked);
					e.getPlayer().playSound(e.getPlayer().getLocation(), plugin.failSound, 1f, 1f);
					return;
				}
				if(!plugin.canCatch(e.getPlayer())) {
					e.getPlayer().sendMessage(plugin.messages.cannotCatchInThisRegion);
					e.getPlayer().playSound(e.getPlayer().getLocation(), plugin.failSound, 1f, 1f);
					return;
				}
				// The general catch permission is only checked for types on the allowed list; a
				// type off the list needs its own type permission and the override to be on.
				if(!plugin.allowedEntities.contains(e.getRightClicked().getType())) {
					if(ignoreListOnPermission) {
						if(e.getPlayer().hasPermission(plugin.permissions.catchTypePermission.replace("{TYPE}", e.getRightClicked().getType().name()))) {
							
						}else {
							e.getPlayer().sendMessage(plugin.messages.cannotCatchPermission);
							e.getPlayer().playSound(e.getPlayer().getLocation(), plugin.failSound, 1f, 1f);
							return;
						}
					}else {
						e.getPlayer().sendMessage(plugin.messages.cannotCatch);
						e.getPlayer().playSound(e.getPlayer().getLocation(), plugin.failSound, 1f, 1f);
						return;
					}
				}else {
					if(plugin.permissions.catchPermission!=null) {
						if(!e.getPlayer().hasPermission(plugin.permissions.catchPermission)) {
							e.getPlayer().sendMessage(plugin.messages.noPermissionCatch);
							e.getPlayer().playSound(e.getPlayer().getLocation(), plugin.failSound, 1f, 1f);
							return;
						}
					}
				}
				NBTCompound nbtTag=nbtItem.getCompound(NbtTag.BALL);
				// A ball whose pet is still inside refuses to catch. A ball whose pet is out may
				// catch a different entity, and its whole CAUGHT_PET compound, including the
				// spawned record, is then replaced.
				if(nbtTag.hasKey(NbtTag.CAUGHT_PET)) {
					NBTCompound caughtPet=nbtTag.getCompound(NbtTag.CAUGHT_PET);
					if(!caughtPet.hasKey(NbtTag.SPAWNED_PET)) {
						e.getPlayer().sendMessage(plugin.messages.petInBall);
						e.getPlayer().playSound(e.getPlayer().getLocation(), plugin.failSound, 1f, 1f);
						return;
					}
				}
				if(catchCooldown!=0)if(e.getRightClicked().hasMetadata("BallSpawnTime")) {
					if(e.getRightClicked().getMetadata("BallSpawnTime").get(0).asLong() + (catchCooldown*1000) > System.currentTimeMillis()) {
						e.getPlayer().sendMessage(plugin.messages.cooldownCatchPet.replace("{COOLDOWN}",  String.valueOf(catchCooldown)));
						e.getPlayer().playSound(e.getPlayer().getLocation(), plugin.failSound, 1f, 1f);
						return;
					}
				}
				// Only-owner applies just to tamed entities; a tameable with no owner can be
				// caught by anyone.
				if(onlyOwner)if(e.getRightClicked() instanceof Tameable) {
					Tameable t=(Tameable)e.getRightClicked();
					if(t.getOwner()!=null) {
						if(!t.getOwner().getUniqueId().equals(e.getPlayer().getUniqueId())) {
							e.getPlayer().sendMessage(plugin.messages.notOwner);
							e.getPlayer().playSound(e.getPlayer().getLocation(), plugin.failSound, 1f, 1f);
							return;
						}
					}
				}
				// Set at spawn when steal protection is on; only the player whose uuid it holds
				// may catch that pet.
				if(protectFromSteal)if(e.getRightClicked().hasMetadata("PetOwnerUUID")) {
					if(!e.getRightClicked().getMetadata("PetOwnerUUID").get(0).asString().equals(e.getPlayer().getUniqueId().toString())) {
						e.getPlayer().sendMessage(plugin.messages.protectedFromSteal);
						e.getPlayer().playSound(e.getPlayer().getLocation(), plugin.failSound, 1f, 1f);
						return;
					}
				}if(this.filterMetadata) {
					for(Map.Entry<String,String> entry:filteredMetadata.entrySet()) {
						if(e.getRightClicked().hasMetadata(entry.getKey())) {
							e.getPlayer().sendMessage(entry.getValue());
							e.getPlayer().playSound(e.getPlayer().getLocation(), plugin.failSound, 1f, 1f);
							return;
						}
					}
				}
				
				// The cast holds because non-living targets returned earlier.
				PetCatchEvent catchEvent=new PetCatchEvent(e.getPlayer(),(LivingEntity)e.getRightClicked(),true);
				plugin.getServer().getPluginManager().callEvent(catchEvent);
				if(catchEvent.isCancelled()) {
					return;
				}
				NBTEntity petNBT=new NBTEntity(e.getRightClicked());
				//fill ball with pet
				nbtTag.removeKey(NbtTag.CAUGHT_PET);
				NBTCompound caughtPet=nbtTag.addCompound(NbtTag.CAUGHT_PET);
				caughtPet.setLong("BallCaughtTime", System.currentTimeMillis());
				// The type name stored here is what the spawn path later turns back into an
				// EntityType.
				caughtPet.setString(NbtTag.PET_TYPE, e.getRightClicked().getType().name());
				NBTCompound pet=caughtPet.addCompound(NbtTag.PET_DATA);
				pet.mergeCompound(petNBT);
				//clear unwanted values
				pet.removeKey("id");
				pet.removeKey("Pos");
				pet.removeKey("Passengers");
				pet.removeKey("UUID");
				pet.removeKey("UUIDMost");
				pet.removeKey("UUIDLeast");
				pet.removeKey("WorldUUIDMost");
				pet.removeKey("WorldUUIDLeast");
				ItemStack caughtBall=nbtItem.getItem();
				ItemMeta meta=caughtBall.getItemMeta();
				if(e.getRightClicked().getCustomName()==null) {
					e.getPlayer().sendMessage(plugin.messages.petCatchedDefault);
					meta.setDisplayName(catchedDisplayname.replace("{PET}",LocalUtils.firstCase(e.getRightClicked().getType().name())));
					meta.setLore(catchedLore.stream().map(l->l.replace("{PET}",LocalUtils.firstCase(e.getRightClicked().getType().name()))).collect(Collectors.toList()));
				}else {
					e.getPlayer().sendMessage(plugin.messages.petCatchedCustom.replace("{PET}",e.getRightClicked().getCustomName()));
					meta.setDisplayName(catchedDisplayname.replace("{PET}",e.getRightClicked().getCustomName()));
					meta.setLore(catchedLore.stream().map(l->l.replace("{PET}",e.getRightClicked().getCustomName())).collect(Collectors.toList()));
				}
				if(plugin.getPluginUtils().isProtocolLibSupported()) {
					ProtocolLibUtils.playExplosion(e.getRightClicked().getLocation(), 1);
				}
				caughtBall.setItemMeta(meta);
				e.getRightClicked().remove();
				e.getPlayer().setItemInHand(caughtBall);
				e.getPlayer().playSound(e.getPlayer().getLocation(), plugin.successSound, 1f, 1f);
				return;
			}
		}
	}
	
	/**
	 * Returns a ball reset to the pet-inside state with revive name and lore when its spawned pet
	 * can no longer be found or is not living; any other input, including a ball whose pet is
	 * still alive, gives null.
	 */
	public ItemStack revivePet(ItemStack item) {
		if(item!=null)
		if(item.getType()==plugin.ballMaterial) {
			NBTItem nbtItem=new NBTItem(item);
			if(!nbtItem.hasKey(NbtTag.BALL))return null;
			NBTCompound nbtTag=nbtItem.getCompound(NbtTag.BALL);
			if(!nbtTag.hasKey(NbtTag.CAUGHT_PET))return null;
			else {
				NBTCompound petTag=nbtTag.getCompound(NbtTag.CAUGHT_PET);
				if(!petTag.hasKey(NbtTag.SPAWNED_PET))return null;
				else {
					NBTCompound spawned=petTag.getCompound(NbtTag.SPAWNED_PET);
					UUID uuid=LocalUtils.getUUID(spawned,"uuid");
					// The entity is looked up by UUID alone. Unlike a recall, this lookup has no
					// radius; a pet whose chunk has unloaded is looked for in its spawn chunk.
					Entity entity=Bukkit.getEntity(uuid);
					if(entity==null)entity=LocalUtils.getEntityInSpawnChunk(spawned,uuid);
					if(entity==null || !(entity instanceof LivingEntity)) {
						// With the spawned record gone, the PET_DATA saved at catch time can be
						// spawned again, so the pet comes back in that saved state.
						petTag.removeKey(NbtTag.SPAWNED_PET);//remove spawned data
						ItemStack brokenBall=nbtItem.getItem();
						ItemMeta meta=brokenBall.getItemMeta();//create new display name
						String entityTypeName=petTag.getString(NbtTag.PET_TYPE);
						meta.setDisplayName(reviveDisplayname.replace("{PET}",LocalUtils.firstCase(entityTypeName)));
						meta.setLore(reviveLore.stream().map(l->l.replace("{PET}",LocalUtils.firstCase(entityTypeName))).collect(Collectors.toList()));
						brokenBall.setItemMeta(meta);
						return brokenBall;
					}
				}
			}
		}
		return null;
	}
}
