/*
 * Runs the plugin's main command, which picks a subcommand from its first argument: give, recipe,
 * balls, unique, build, revivepet or reload. Most branches check a permission first, then whether
 * the feature is enabled, then resolve an optional target player, and finally hand the work to the
 * plugin instance shared through the plugin field. The revivepet branch walks the held ball's
 * nested NBT compounds to find its pet's UUID, and then either teleports the living pet to the
 * player or clears the spawned-pet key and rewrites the item's name and lore. Any input that
 * matches no branch ends in the help text, and tab completion offers subcommands and then player
 * names.
 */
package com.selnebex.betterballs.commands;

import com.selnebex.betterballs.BetterBalls;
import com.selnebex.betterballs.enums.ServerVersion;
import com.selnebex.betterballs.others.NbtTag;
import com.selnebex.betterballs.others.Sounds;
import com.selnebex.betterballs.utils.LocalUtils;
import com.selnebex.betterballs.utils.ProtocolLibUtils;

import de.tr7zw.nbtapi.NBTCompound;
import de.tr7zw.nbtapi.NBTItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MainCommand extends AbstractCommand {
	
	/**
	 * Shared plugin instance that supplies permissions, messages, listeners, sounds, config
	 * toggles and the ball factories used by every branch.
	 */
	private BetterBalls plugin;
	private List<String> emptyList = new ArrayList<>();
	/**
	 * Subcommands suggested for the first argument in tab completion: admins get all seven, other
	 * senders only the three GUI commands.
	 */
	private List<String> adminList = Arrays.asList("recipe", "balls", "unique", "revivepet", "give", "build", "reload"), userList = Arrays.asList("recipe", "balls", "unique");
	/**
	 * When true, non-op senders may only target themselves, non-ops cannot use build at all, and
	 * non-op players cannot reload; each error's {PLAYER} placeholder is replaced with the
	 * sender's name.
	 */
	private boolean testServer = false;
	private String testError = LocalUtils.colorize("&cHey {PLAYER}! For security reasons, you can only use commands to modify your player in this test server!"), testBuildError = LocalUtils.colorize("&cHey {PLAYER}! This command requires you to use a really long string (custom texture) to build a ball. Due to minecraft limits commands performed by players cannot be that long, this command can only be used in console!"),
			testReloadError = LocalUtils.colorize("&cHey {PLAYER}! For security reasons, this command is disabled in this test server!");

	/**
	 * The plugin field is set before register() runs, so it is already in place when registration
	 * happens.
	 */
	public MainCommand(BetterBalls plugin, String command, List<String> aliases) {
		super(command, "/"+command, "BetterBalls main command", aliases);
		this.plugin = plugin;
		register();
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Subcommand names are matched case-insensitively; with no arguments, or with an unknown
		// first word, control drops to the help output at the end of the method.
		if(args.length>=1) {
			if (args[0].equalsIgnoreCase("give")) {
				if (!sender.hasPermission(plugin.permissions.adminPermission)) {
					sender.sendMessage(plugin.messages.noPermission);
					return true;
				}
				if (args.length >= 2) {
					// Bukkit.getPlayer resolves the name against online players only, so an
					// offline name gives the invalid-target message.
					Player target = Bukkit.getPlayer(args[1]);
					if (target == null) {
						sender.sendMessage(plugin.messages.invalidTarget);
						return true;
					} else if (testServer) {
						if (!target.getName().equalsIgnoreCase(sender.getName())) {
							if (!sender.isOp()) {
								LocalUtils.send(sender, testError.replace("{PLAYER}", sender.getName()));
								return true;
							}
						}
					}
					// addItem returns the stacks that did not fit, keyed by argument index; they
					// are dropped at the target's location so a full inventory does not lose the
					// ball.
					HashMap<Integer, ItemStack> left = target.getInventory()
							.addItem(plugin.createBall());
					if (!left.isEmpty())
						left.values().forEach(i -> target.getWorld().dropItemNaturally(target.getLocation(), i));
					target.sendMessage(plugin.messages.receivedMessage);
					sender.sendMessage(plugin.messages.gaveMessage.replace("{TARGET}", target.getName()));
				}
				return true;
			} else if (args[0].equalsIgnoreCase("recipe")) {
				// A null recipe permission opens the command to every sender; adminPermission is
				// never null-checked in any branch.
				if (plugin.permissions.recipePermission == null
						|| sender.hasPermission(plugin.permissions.recipePermission)) {
					if (plugin.showRecipe) {
						// The player argument is only honoured for admin senders; a non-admin
						// typing /betterballs recipe Steve opens the recipe GUI for themselves.
						if (args.length >= 2 && sender.hasPermission(plugin.permissions.adminPermission)) {
							Player target = Bukkit.getPlayer(args[1]);
							if (target == null) {
								sender.sendMessage(plugin.messages.invalidTarget);
								return true;
							} else if (testServer) {
								if (!target.getName().equalsIgnoreCase(sender.getName())) {
									if (!sender.isOp()) {
										LocalUtils.send(sender, testError.replace("{PLAYER}", sender.getName()));
										return true;
									}
								}
							}
							plugin.openRecipeGUI(target);
							sender.sendMessage(plugin.messages.recipeOpenedOther);
						} else {
							if (sender instanceof Player) {
								plugin.openRecipeGUI((Player) sender);
							} else {
								LocalUtils.send(sender,
										"&cCannot open gui in console. Try /betterballs recipe [player]");
							}
						}
					} else {
						sender.sendMessage(plugin.messages.showRecipeDisabled);
					}
				} else {
					sender.sendMessage(plugin.messages.noPermission);
				}
				return true;
			} else if (args[0].equalsIgnoreCase("balls")) {
				if (plugin.permissions.checkAvailablePermission == null
						|| sender.hasPermission(plugin.permissions.checkAvailablePermission)) {
					if (plugin.displayBall) {
						// Same targeting rule as recipe: only admins may open the available-balls
						// GUI for another player.
						if (args.length >= 2 && sender.hasPermission(plugin.permissions.adminPermission)) {
							Player target = Bukkit.getPlayer(args[1]);
							if (target == null) {
								sender.sendMessage(plugin.messages.invalidTarget);
								return true;
							} else if (testServer) {
								if (!target.getName().equalsIgnoreCase(sender.getName())) {
									if (!sender.isOp()) {
										LocalUtils.send(sender, testError.replace("{PLAYER}", sender.getName()));
										return true;
									}
								}
							}
							plugin.openAvailableGUI(target);
							sender.sendMessage(plugin.messages.availableOpenedOther);
						} else {
							if (sender instanceof Player) {
								plugin.openAvailableGUI((Player) sender);
							} else {
								LocalUtils.send(sender,
										"&cCannot open gui in console. Try /betterballs balls [player]");
							}
						}
					} else {
						sender.sendMessage(plugin.messages.displayDisabled);
					}
				} else {
					sender.sendMessage(plugin.messages.noPermission);
				}
				return true;
			} else if (args[0].equalsIgnoreCase("unique")) {
				if (plugin.permissions.checkUniquePermission == null
						|| sender.hasPermission(plugin.permissions.checkUniquePermission)) {
					if (plugin.uniqueBall) {
						// Same targeting rule as recipe, applied to the unique-ball GUI and gated
						// by the uniqueBall toggle.
						if (args.length >= 2 && sender.hasPermission(plugin.permissions.adminPermission)) {
							Player target = Bukkit.getPlayer(args[1]);
							if (target == null) {
								sender.sendMessage(plugin.messages.invalidTarget);
								return true;
							} else if (testServer) {
								if (!target.getName().equalsIgnoreCase(sender.getName())) {
									if (!sender.isOp()) {
										LocalUtils.send(sender, testError.replace("{PLAYER}", sender.getName()));
										return true;
									}
								}
							}
							plugin.openUniqueGUI(target);
							sender.sendMessage(plugin.messages.uniqueOpenedOther);
						} else {
							if (sender instanceof Player) {
								plugin.openUniqueGUI((Player) sender);
							} else {
								LocalUtils.send(sender,
										"&cCannot open gui in console. Try /betterballs unique [player]");
							}
						}
					} else {
						sender.sendMessage(plugin.messages.uniqueDisabled);
					}
				} else {
					sender.sendMessage(plugin.messages.noPermission);
				}
				return true;
			} else if (args[0].equalsIgnoreCase("build")) {
				if (sender.hasPermission(plugin.permissions.adminPermission)) {
					// Needs three arguments, the subcommand, a player and a texture; a texture
					// containing spaces would be cut at args[2].
					if(args.length>=3) {
						Player target = Bukkit.getPlayer(args[1]);
						if (target == null) {
							sender.sendMessage(plugin.messages.invalidTarget);
							return true;
						} else if (testServer) {
							if (!target.getName().equalsIgnoreCase(sender.getName())) {
								if (!sender.isOp()) {
									LocalUtils.send(sender, testError.replace("{PLAYER}", sender.getName()));
									return true;
								}
							}
						}
						// Unlike the target check above, this blocks non-ops even when they target
						// themselves.
						if (testServer) {
							if (!sender.isOp()) {
								LocalUtils.send(sender, testBuildError.replace("{PLAYER}", sender.getName()));
								return true;
							}
						}
						String texture = args[2];
						// Any exception from building the ball or giving it is reported as an
						// invalid texture, and the success messages are skipped.
						try {
							NBTItem nbtItem = plugin.createBall(texture);
							HashMap<Integer, ItemStack> extraDrops = target.getInventory()
									.addItem(nbtItem.getItem());
							if(!extraDrops.isEmpty()) {
								extraDrops.values().forEach(drop->target.getWorld().dropItemNaturally(target.getLocation(), drop));
								// When some stacks had to be dropped, the target receives the
								// variant message that mentions the extra drop.
								target.sendMessage(plugin.messages.buildSuccessOtherExtra);
							}else {
								target.sendMessage(plugin.messages.buildSuccessOther);
							}
							sender.sendMessage(plugin.messages.buildSuccess.replace("{TARGET}", target.getName()));
							return true;
						}catch(Exception ex) {
							LocalUtils.send(sender, "&cError performing command. Provide a valid texture!");
							return true;
						}
					}else {
						LocalUtils.send(sender, "&cError. Usage: /betterballs build [player] [texture]");
						return true;
					}
				} else {
					sender.sendMessage(plugin.messages.noPermission);
				}
				return true;
			} else if (args[0].equalsIgnoreCase("revivepet")) {
				// Only a player can run revivepet, since it works on the item held in their hand.
				if (sender instanceof Player) {
					Player player = (Player) sender;
					if (player.hasPermission(plugin.permissions.adminPermission)) {
						ItemStack itemInHand = player.getInventory().getItemInHand();
						if (itemInHand != null && itemInHand.getType() != Material.AIR) {
							// The material is compared before the NBT is read, so a wrong item
							// type fails without parsing its tags.
							if (itemInHand.getType() != plugin.ballMaterial) {
								player.sendMessage(plugin.messages.reviveNotBall);
								player.playSound(player.getLocation(), plugin.failSound, 1, 1);
							} else {
								NBTItem nbtItem = new NBTItem(itemInHand);
								if (!nbtItem.hasKey(NbtTag.BALL)) {
									player.sendMessage(plugin.messages.reviveNotBall);
									player.playSound(player.getLocation(), plugin.failSound, 1, 1);
									return true;
								}
								// The nested keys encode the ball's state: BALL without CAUGHT_PET
								// is an empty ball, CAUGHT_PET without SPAWNED_PET means the pet
								// is still inside, and SPAWNED_PET means the pet has been
								// released.
								NBTCompound ballCompound = nbtItem.getCompound(NbtTag.BALL);
								if (!ballCompound.hasKey(NbtTag.CAUGHT_PET)) {
									player.sendMessage(plugin.messages.reviveNewBall);
									player.playSound(player.getLocation(), plugin.failSound, 1, 1);
								} else {
									NBTCompound petCapture = ballCompound.getCompound(NbtTag.CAUGHT_PET);
									if (!petCapture.hasKey(NbtTag.SPAWNED_PET)) {
										player.sendMessage(plugin.messages.reviveFullBall);
										player.playSound(player.getLocation(), plugin.failSound, 1, 1);
									} else {
										NBTCompound spawnedPet = petCapture.getCompound(NbtTag.SPAWNED_PET);
										// The released pet's UUID is read from the "uuid" entry of
										// the SPAWNED_PET compound.
										UUID uuid = LocalUtils.getUUID(spawnedPet, "uuid");
										Entity entity = null;
										// On 1.12 and newer the entity is looked up directly;
										// older servers scan every entity in every loaded world,
										// and with no break the last match found is kept.
										if (plugin.getPluginUtils().getServerVersion()
												.getWeight() >= ServerVersion.v1_12.getWeight()) {
											entity = Bukkit.getEntity(uuid);
										} else {
											for (World world : Bukkit.getWorlds()) {
												for (Entity worldEntity : world.getEntities()) {
													if (worldEntity.getUniqueId().equals(uuid)) {
														entity = worldEntity;
													}
												}
											}
										}
										// A pet whose chunk has unloaded is looked for in the chunk it was spawned in.
										if (entity == null) {
											entity = LocalUtils.getEntityInSpawnChunk(spawnedPet, uuid);
										}
										// A living pet that is found is moved to the player and
										// the ball is left unchanged; a missing or non-living
										// entity falls through to the revive path.
										if (entity != null && entity instanceof LivingEntity) {
											entity.teleport(player);
											player.sendMessage(plugin.messages.revivePetAlive);
											player.playSound(player.getLocation(), plugin.teleportSound, 1, 1);
											return true;
										}
										// Remove spawned entity key
										petCapture.removeKey(NbtTag.SPAWNED_PET);
										// Revive pet
										ItemStack itemStack = nbtItem.getItem();
										ItemMeta itemMeta = itemStack.getItemMeta();
										// The pet type fills {PET} in the revive name and in each
										// lore line, passed through firstCase.
										String petType = petCapture.getString(NbtTag.PET_TYPE);
										player.sendMessage(plugin.messages.revivePetRevived);
										itemMeta.setDisplayName(plugin.interactListener.reviveDisplayname
												.replace("{PET}", LocalUtils.firstCase(petType)));
										itemMeta.setLore(plugin.interactListener.reviveLore.stream().map(
												line -> line.replace("{PET}", LocalUtils.firstCase(petType)))
												.collect(Collectors.toList()));
										itemStack.setItemMeta(itemMeta);
										// The rebuilt stack replaces the one in the player's hand,
										// because the edits were made on the stack returned by
										// getItem.
										player.setItemInHand(itemStack);
										// The explosion effect is only played when ProtocolLib
										// support is reported; the success sound plays either way.
										if (plugin.getPluginUtils().isProtocolLibSupported()) {
											ProtocolLibUtils.playExplosion(player.getLocation(), 1);
										}
										player.playSound(player.getLocation(), plugin.successSound, 1, 1);
									}
								}
							}
						} else {
							player.sendMessage(plugin.messages.reviveEmptyItem);
							player.playSound(player.getLocation(), plugin.failSound, 1, 1);
						}
					} else {
						player.sendMessage(plugin.messages.noPermission);
					}
				} else {
					LocalUtils.send(sender, "&cConsole cannot execute this command!");
				}
				return true;
			} else if (args[0].equalsIgnoreCase("reload")) {
				if (sender.hasPermission(plugin.permissions.adminPermission)) {
					if (testServer) {
						if (sender instanceof Player) {
							if (!sender.isOp()) {
								LocalUtils.send(sender, testReloadError.replace("{PLAYER}", sender.getName()));
								return true;
							}
						}
					}
					// Reload config
					plugin.getFiles().getConfig().reload();
					// Reload messages
					plugin.permissions.reloadMessages();
					plugin.messages.reloadMessages();
					plugin.interactListener.reloadMessages();
					plugin.craftListener.reloadMessages();
					plugin.inventoryClickListener.reloadMessages();
					plugin.reloadMessages();
					// Send reload message
					sender.sendMessage(plugin.messages.reloaded);
					return true;
				}
			}
		}
		
		// The help output is a blank line, a header with the plugin version, either the admin or
		// the user help lines depending on adminPermission, and a closing blank line; players also
		// hear a pickup sound.
		LocalUtils.send(sender, " ");
		LocalUtils.send(sender, "&4&lBetterBalls &cby &4&lExampleDev &cVersion &6" + plugin.getDescription().getVersion());
		if (sender.hasPermission(plugin.permissions.adminPermission)) {
			for(String line : plugin.messages.helpAdmin)sender.sendMessage(line);
		} else {
			for(String line : plugin.messages.helpUser)sender.sendMessage(line);
		}
		LocalUtils.send(sender, " ");
		if (sender instanceof Player) {
			Player player = (Player) sender;
			player.playSound(player.getLocation(), Sounds.PICKUP.getSound(), 1, 1);
		}
		return true;
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
		if(args.length>=1) {
			// The first argument always gets the full list for the sender's role, without
			// filtering by what has been typed so far.
			if(args.length==1)return sender.hasPermission(plugin.permissions.adminPermission)?adminList:userList;
			// For non-admins a player argument after recipe, balls or unique would be ignored by
			// onCommand, so no names are suggested for it.
			if (!sender.hasPermission(plugin.permissions.adminPermission)) {
				if (args[0].equalsIgnoreCase("recipe") || args[0].equalsIgnoreCase("balls")
						|| args[0].equalsIgnoreCase("unique")) {
					return emptyList;
				}
			}
		}
		// All other positions, including arguments after admin subcommands, fall back to
		// onlinePlayers.
		return onlinePlayers(sender, args);
	}
}
