/*
 * Builds configurable player-head "ball" items, their display menus and their crafting recipe from
 * the config, and uses WorldGuard region flags to decide whether a player may catch or spawn at a
 * location. onLoad registers the region flags when WorldGuard is present. onEnable then checks for
 * NBTAPI and server support, fills in missing config keys, and builds all items and menus through
 * reloadMessages. It also creates the command and listeners, handing each this instance, and
 * registers the recipe last. Every ball is an NBT-tagged skull that carries a ball compound, a
 * skull texture value and, for real balls, a per-item UUID.
 */
package com.selnebex.betterballs;

import com.selnebex.betterballs.commands.MainCommand;
import com.selnebex.betterballs.enums.BetterBallsFlag;
import com.selnebex.betterballs.enums.ServerVersion;
import com.selnebex.betterballs.libraries.worldguardwrapper.WorldGuardWrapper;
import com.selnebex.betterballs.libraries.worldguardwrapper.flag.IWrappedFlag;
import com.selnebex.betterballs.libraries.worldguardwrapper.flag.WrappedState;
import com.selnebex.betterballs.libraries.worldguardwrapper.region.IWrappedRegion;
import com.selnebex.betterballs.listeners.CraftListener;
import com.selnebex.betterballs.listeners.InteractListener;
import com.selnebex.betterballs.listeners.InventoryClickListener;
import com.selnebex.betterballs.others.BetterBallsHolder;
import com.selnebex.betterballs.others.FileManager;
import com.selnebex.betterballs.others.Messages;
import com.selnebex.betterballs.others.NbtTag;
import com.selnebex.betterballs.others.Permissions;
import com.selnebex.betterballs.others.Sounds;
import com.selnebex.betterballs.others.UniqueBall;
import com.selnebex.betterballs.utils.AlonsoUtils;
import com.selnebex.betterballs.utils.LocalUtils;
import com.selnebex.betterballs.utils.WorldGuardUtils;
import com.sk89q.worldguard.protection.flags.StateFlag;

import de.tr7zw.nbtapi.NBTCompound;
import de.tr7zw.nbtapi.NBTItem;
import de.tr7zw.nbtapi.NBTListCompound;

import org.bstats.bukkit.Metrics;
import org.bstats.charts.SimplePie;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class BetterBalls extends JavaPlugin implements AlonsoUtils.AlonsoPlugin {
	/**
	 * Assigned at the very start of onEnable, so getInstance and getMain return null until then;
	 * onDisable never clears it.
	 */
	private static BetterBalls instance;
	/**
	 * Stays null unless Updates.Check-updates is true when the plugin enables.
	 */
	public AlonsoUtils.Updater updater = null;
	/**
	 * Default ball built from Ball.Texture. createBall() stamps a new UUID on this same object on
	 * each call, and loadRecipe uses its item as the recipe result and in the preview.
	 */
	public NBTItem ballNbtItem;
	public Messages messages;
    public Permissions permissions;
    public InteractListener interactListener;
    public CraftListener craftListener;
    public MainCommand mainCommand;
    public InventoryClickListener inventoryClickListener;
    /**
     * Skull template carrying the configured name and lore. createBall(String) builds from it and
     * createSampleBall clones it, so it must exist before either runs.
     */
    public ItemStack ball;
    /**
     * Replaced on every reload from Options.Allowed-entities, with PLAYER removed if it is listed.
     */
    public List<EntityType> allowedEntities = new ArrayList<EntityType>();
    /**
     * Random-texture balls keyed by menu slot, from 0 up to at most 53 in config order. The same
     * keys place them in availableInventory.
     */
    public HashMap<Integer, NBTItem> ballNbtItems = new HashMap<Integer, NBTItem>();
    /**
     * Unique balls keyed by menu slot in the same way as ballNbtItems. Each entry keeps its raw
     * texture so processUnique can build a real ball from it.
     */
    public HashMap<Integer, UniqueBall> uniqueBallNbtItems = new HashMap<Integer, UniqueBall>();
    /**
     * Read from config in reloadMessages. randomBall and uniqueBall are forced to false there when
     * too few textures are listed.
     */
    public boolean randomBall = false, displayBall = false, uniqueBall = false, showRecipe = false;
    /**
     * Built in reloadMessages and loadRecipe, and null when the matching feature is off, which
     * makes the open*GUI methods do nothing. BetterBallsHolder numbers 1, 2 and 0 tag the
     * available, unique and recipe menus.
     */
    public Inventory availableInventory = null, uniqueInventory = null, recipeInventory = null;
    public List<String> disabledCatchWorlds, disabledSpawnWorlds;
    /**
     * Each is read through LocalUtils.getSound with a built-in Sounds value as the fallback
     * argument.
     */
    public Sound successSound, failSound, teleportSound, craftSound;
    public StateFlag cannotSpawnFlag = null, cannotCatchFlag = null;
    public String ballDisplayName;
    public List<String> ballLore;
    /**
     * Set in onLoad when a plugin named WorldGuard is present. When it is false, canCatch and
     * canSpawn allow everything.
     */
    public boolean worldGuardSupport;
    /**
     * The two Default-flag values are what canCatch and canSpawn return inside a region when their
     * flag is unset or does not hold a state.
     */
    public boolean debugMode = false, defaultFlagIfNotSelectedSpawn, defaultFlagIfNotSelectedCatch;
    private FileManager fileManager;
    private AlonsoUtils.PluginUtils pluginUtils;
    /**
     * Chosen once in onEnable before reloadMessages reads it: PLAYER_HEAD or the legacy
     * SKULL_ITEM.
     */
    public Material ballMaterial;
    
    /**
     * Custom flags have to be registered while plugins load, before WorldGuard finishes enabling,
     * which is why this runs in onLoad rather than onEnable.
     */
    public void onLoad() {
    	worldGuardSupport = (getServer().getPluginManager().getPlugin("WorldGuard")!=null);

        if(worldGuardSupport) {
            LocalUtils.logp("WorldGuard found! Registering custom flag(s)..");
            WorldGuardUtils.registerFlags(this);
        }
    }
	
	@Override
	public void onEnable() {
		instance = this;
		
		// Every ball item is built with NBTAPI, so without it the plugin disables itself and
		// returns before anything is created.
		if(!Bukkit.getPluginManager().isPluginEnabled("NBTAPI")) {
			LocalUtils.loge("================================================================================");
			LocalUtils.loge("This plugin requires NBTAPI. It's needed for this plugin to work.");
			LocalUtils.loge("NBTAPI couldn't be found in your server. Disabling plugin..");
			LocalUtils.loge("Download latest version of NBTAPI in https://vendor.example/NBTAPI");
			LocalUtils.loge("Please install NBTAPI to use this plugin or it won't work.");
			LocalUtils.loge("For more questions join us on https://vendor.example/discord");
			LocalUtils.loge("================================================================================");
			Bukkit.getPluginManager().disablePlugin(this);
			return;
		}
		
		AlonsoUtils.sendEnableText(this);
		
		// On unsupported servers this returns early, and pluginUtils and fileManager stay null.
		if(!AlonsoUtils.isSupported()) {
			this.getServer().getPluginManager().disablePlugin(this);
			return;
		}
		
		this.pluginUtils = new AlonsoUtils.PluginUtils(this);
		this.fileManager = new FileManager(this);
		
		//Added needed settings
		updateConfiguration();
		// Config values are read only after updateConfiguration, so any missing keys it added are
		// already present when read.
		debugMode = fileManager.getConfig().get().getBoolean("Options.Debug-mode", false);
		
		// Passes the modern and the legacy name to LocalUtils.findMaterial. reloadMessages
		// dereferences the result, so this has to run before it.
		ballMaterial = LocalUtils.findMaterial("PLAYER_HEAD", "SKULL_ITEM");

		// Builds sounds, the ball templates, the texture maps and the menus. It must come before
		// loadRecipe, which uses ballNbtItem.
		reloadMessages();
		
		this.messages = new Messages(this);
		this.permissions = new Permissions(this);
        
        // COMMANDS
        List<String> aliases = getFiles().getConfig().get().getStringList("Options.Aliases");
        // Created with the base name betterballs plus the Options.Aliases list.
        this.mainCommand = new MainCommand(this, "betterballs", aliases);
        
        //Listeners
        this.interactListener = new InteractListener(this);
        this.craftListener = new CraftListener(this);
        this.inventoryClickListener = new InventoryClickListener(this);
        
        // bStats metrics with two pie charts: the server type name shaped by LocalUtils.firstCase,
        // and whether pluginUtils reports ProtocolLib support.
        Metrics metrics = new Metrics(this, 8525);

        metrics.addCustomChart(new SimplePie("serverType", () -> {
            return LocalUtils.firstCase(AlonsoUtils.serverType.name());
        }));
        metrics.addCustomChart(new SimplePie("protocolLibHooked", () -> {
            return ((pluginUtils.isProtocolLibSupported()) ? "Yes" : "No");
        }));
        
    	// The notify flag, permission and message come from config, with true, null and null as
    	// defaults.
    	if(getFiles().getConfig().get().getBoolean("Updates.Check-updates")) {
    		updater = new AlonsoUtils.Updater(this, "82787", getFiles().getConfig().get().getBoolean("Updates.Notify-updates", true), getFiles().getConfig().get().getString("Updates.Permission", null), getFiles().getConfig().get().getString("Updates.Message", null));
    	}
    	
    	// Runs last because the recipe result and its preview use the ballNbtItem built in
    	// reloadMessages.
    	loadRecipe();
	}
	
	/**
	 * Re-reads the config into the public fields and rebuilds every ball item, texture map and
	 * menu; ballMaterial must already be set. The maps are cleared and the inventories replaced by
	 * new objects, so a menu opened before the call stays the old inventory.
	 */
	public void reloadMessages() {
		debugMode = fileManager.getConfig().get().getBoolean("Options.Debug-mode", false);
		defaultFlagIfNotSelectedSpawn = getFiles().getConfig().get().getBoolean("Options.WorldGuard.Spawn.Default-flag", false);
		defaultFlagIfNotSelectedCatch = getFiles().getConfig().get().getBoolean("Options.WorldGuard.Catch.Default-flag", false);
		successSound = LocalUtils.getSound(getFiles().getConfig().get().getString("Options.Sounds.Success"), Sounds.EXP_ORB.getSound());
		failSound = LocalUtils.getSound(getFiles().getConfig().get().getString("Options.Sounds.Fail"), Sounds.ANVIL_LAND.getSound());
		teleportSound = LocalUtils.getSound(getFiles().getConfig().get().getString("Options.Sounds.Teleport"), Sounds.ENDERMAN_TELEPORT.getSound());
		craftSound = LocalUtils.getSound(getFiles().getConfig().get().getString("Options.Sounds.Craft"), Sounds.PICKUP.getSound());
		
		disabledCatchWorlds = getFiles().getConfig().get().getStringList("Options.Disabled-worlds.Catch");
		disabledSpawnWorlds = getFiles().getConfig().get().getStringList("Options.Disabled-worlds.Spawn");
		
		// Legacy servers need data value 3 on SKULL_ITEM to get the player-head variant, while
		// PLAYER_HEAD needs no data value.
		if (ballMaterial.name().equals("PLAYER_HEAD")) {
            ball = new ItemStack(ballMaterial);
        } else {
            ball = new ItemStack(ballMaterial, 1, (short) 3);
        }
		
		ballNbtItem = null;
		
		// Name and lore go on the template before any NBTItem is made from it, so every ball built
		// below inherits them.
		ItemMeta ballMeta = ball.getItemMeta();
		
		ballDisplayName = LocalUtils.colorize(getFiles().getConfig().get().getString("Ball.New.Displayname"));
        ballLore = LocalUtils.colorize(getFiles().getConfig().get().getStringList("Ball.New.Lore"));
        
        ballMeta.setDisplayName(ballDisplayName);
        ballMeta.setLore(ballLore);
        
        ball.setItemMeta(ballMeta);
        
        // The Ball.Texture setting takes precedence; the long literal is only the fallback used
        // when the key is missing.
        ballNbtItem = createBall(getFiles().getConfig().get().getString("Ball.Texture", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOTNlNjg3NjhmNGZhYjgxYzk0ZGY3MzVlMjA1YzNiNDVlYzQ1YTY3YjU1OGYzODg0NDc5YTYyZGQzZjRiZGJmOCJ9fX0="));
        
        // Cleared before refilling so that textures removed from the config do not linger after a
        // reload.
        ballNbtItems.clear();
        
        randomBall = getFiles().getConfig().get().getBoolean("Ball.Random.Enabled", true);
        displayBall = getFiles().getConfig().get().getBoolean("Ball.Display.Enabled", true);
        uniqueBall = getFiles().getConfig().get().getBoolean("Ball.Unique.Enabled", true);
        showRecipe = getFiles().getConfig().get().getBoolean("Options.Show-recipe", true);

        List<String> randomTextures = getFiles().getConfig().get().getStringList("Ball.Random.Textures");
        if(randomBall) {
        	// Random mode needs at least two textures. With fewer, the else branch shows only the
        	// default ball and turns randomBall off.
        	if(randomTextures.size() >= 2) {
                int slot=0;
	        	for(String randomTexture : randomTextures) {
	        		NBTItem nbtItem = createBall(randomTexture);
	                ballNbtItems.put(slot, nbtItem);
	                slot = slot + 1;
	                
	                // The check comes after the put, so the 54th texture is still stored and only
	                // later ones are skipped; 54 is the largest chest size. With 60 textures,
	                // slots 0 to 53 are filled.
	                if (slot >= 54) {
	                	LocalUtils.logp("&7Max amount of random ball textures reached. Max allowed: 54, current: " + randomTextures.size() + ". Skipping..");
	                	break;
	                }
	        	}

        		if(displayBall) {
            		// Size is rounded up to whole rows of nine. For example, 10 textures give
            		// ceil(10/9) = 2 rows, an 18-slot menu, and 54 textures give 54 slots.
            		availableInventory = Bukkit.createInventory(new BetterBallsHolder(1), ((int) Math.ceil((ballNbtItems.size())/9.0)) * 9, LocalUtils.colorize(getFiles().getConfig().get().getString("Messages.Available-title")));
            		
                    for(Map.Entry<Integer, NBTItem> entry : ballNbtItems.entrySet()) {
                    	availableInventory.setItem(entry.getKey(), entry.getValue().getItem());
                    }
        		} else {
        			availableInventory = null;
        		}
                
                LocalUtils.logp("&7Random texture is enabled. Loaded textures: " + ballNbtItems.size() + "!");
        	} else {
        		if(displayBall) {
            		availableInventory = Bukkit.createInventory(new BetterBallsHolder(1), 9, LocalUtils.colorize(getFiles().getConfig().get().getString("Messages.Available-title")));
            		// Single-row menu holding only the default ball at slot 0.
            		availableInventory.setItem(0, ballNbtItem.getItem());
        		} else {
        			availableInventory = null;
        		}
        		
        		LocalUtils.logp("&cRandom is enabled but texture list amount is less than 2. Disabling random texture!");
    			randomBall = false;
        	}
        } else {
        	if(displayBall) {
        		availableInventory = Bukkit.createInventory(new BetterBallsHolder(1), 9, LocalUtils.colorize(getFiles().getConfig().get().getString("Messages.Available-title")));
        		availableInventory.setItem(0, ballNbtItem.getItem());
        	} else {
        		availableInventory = null;
        	}
        	
        	LocalUtils.logp("&7Random texture is disabled!");
        }
        
        uniqueBallNbtItems.clear();

        if(uniqueBall) {
            List<String> uniqueTextures = getFiles().getConfig().get().getStringList("Ball.Unique.Textures");
            // Unlike random mode, a single texture is enough here.
            if(uniqueTextures.size() >= 1) {
                int slot=0;
	        	for(String uniqueTexture : uniqueTextures) {
	        		// Entry format: "displayname|texture" or just "texture"
	        		String[] pairs = uniqueTexture.split("\\|");
	        		// String.split drops trailing empty pieces, so an entry made only of
	        		// separators yields no parts and is skipped without using a slot.
	        		if(pairs.length == 0)
	        			continue;
	        		
	        		String texture, displayname;
	        		
	        		// Text before the first separator is the name and the next piece is the
	        		// texture, and any further pieces are ignored. For example, "&aFire|abc" gives
	        		// the name "&aFire" and the texture "abc".
	        		if(pairs.length >= 2) {
	        			displayname = pairs[0];
	        			texture = pairs[1];
	        		}else {
	        			displayname = "&cUnknown Ball";
	        			texture = pairs[0];
	        		}
	        		
	        		// The menu shows a sample without a ball UUID; processUnique later builds the
	        		// real ball from the texture stored alongside it.
	        		NBTItem nbtItem = createSampleBall(texture, displayname);
	                uniqueBallNbtItems.put(slot, new UniqueBall(texture, nbtItem));
	                slot = slot + 1;
	                
	                // Same cut-off as the random list: the 54th entry is kept and the rest are
	                // skipped.
	                if (slot >= 54) {
	                	LocalUtils.logp("&7Max amount of unique ball textures reached. Max allowed: 54, current: " + uniqueTextures.size() + ". Skipping..");
	                	break;
	                }
	        	}
            	// Sized in whole rows of nine from the number of loaded entries, the same way as
            	// the available menu.
            	uniqueInventory = Bukkit.createInventory(new BetterBallsHolder(2), ((int) Math.ceil((uniqueBallNbtItems.size())/9.0)) * 9, LocalUtils.colorize(getFiles().getConfig().get().getString("Messages.Unique.Title")));
                for(Map.Entry<Integer, UniqueBall> entry : uniqueBallNbtItems.entrySet())
                	uniqueInventory.setItem(entry.getKey(), entry.getValue().getNbtItem().getItem());
                LocalUtils.logp("&7Unique texture is enabled. Loaded textures: " + uniqueBallNbtItems.size() + "!");
            }else {
            	LocalUtils.logp("&cUnique textures feature is enabled but texture list amount is less than 1. Disabling feature!");
            	uniqueInventory = null;
            	uniqueBall = false;
            }
        } else {
        	uniqueInventory = null;
        	LocalUtils.logp("&7Unique textures is disabled!");
        }
        
        allowedEntities = LocalUtils.getEntityTypes(getFiles().getConfig().get().getStringList("Options.Allowed-entities"));
        // Removing it here means allowedEntities never lists PLAYER once a reload has finished.
        if(allowedEntities.contains(EntityType.PLAYER)) {
        	LocalUtils.logp("&c'PLAYER' cannot be capturable! Skipping..");
        	allowedEntities.remove(EntityType.PLAYER);
        	}
	}
	
	/**
	 * Builds a shaped recipe whose result is the default ball, shows it in a preview menu when
	 * showRecipe is on, and adds it to the server. Options.Recipe and its Ingredients subsection
	 * must exist, since both are dereferenced without a null check.
	 */
	public void loadRecipe() {
		ConfigurationSection section = getFiles().getConfig().get().getConfigurationSection("Options.Recipe");
		
		if(section.getBoolean("Enabled", true)) {
			LocalUtils.logp("Enabling Ball recipe!");
			
			ShapedRecipe ballRecipe;
			
			// Servers from 1.12 on take a NamespacedKey-based constructor; older servers only have
			// the constructor that takes the result alone.
			if (pluginUtils.getServerVersion().getWeight() >= ServerVersion.v1_12.getWeight()) {
	            ballRecipe = new ShapedRecipe(new NamespacedKey(this, "betterballs-ball"), ballNbtItem.getItem());
	        } else {
	        	ballRecipe = new ShapedRecipe(ballNbtItem.getItem());
	        }
			
			// The shape comes from config. The preview below reads three rows of three characters;
			// rows or characters that a smaller shape leaves out are empty cells.
			ballRecipe.shape(getFiles().getConfig().get().getStringList("Options.Recipe.Shape").toArray(new String[0]));
			
			// Each ingredient key's first character is the shape symbol and its value is a
			// Material name. An unknown name throws in valueOf, is logged, and leaves that symbol
			// without an ingredient while the other keys still load.
			for(String key : section.getConfigurationSection("Ingredients").getKeys(false)) {
				try {
					Material m = Material.valueOf(section.getString("Ingredients."+key));
					ballRecipe.setIngredient(key.charAt(0), m);
				}catch(Exception ex) {
					LocalUtils.logp("&cInvalid ingredient material: '" + section.getString("Ingredients."+key) + "'");
				}
			}

			if(showRecipe) {
				// Five rows of nine slots. The 3x3 grid sits in columns 1 to 3 of rows 1 to 3
				// (slots 10-12, 19-21, 28-30), and the result goes to slot 24, row 2, column 6.
				recipeInventory = Bukkit.createInventory(new BetterBallsHolder(0), 45, LocalUtils.colorize(getFiles().getConfig().get().getString("Messages.Recipe.Title")));
				
				// copyOf pads a shorter shape with nulls, Objects.toString turns those into empty
				// strings, and the three appended spaces make index 2 always valid. For the shape
				// ["AB"], row one becomes "AB   " and fills slots 10 and 11, while rows two and
				// three fill nothing.
				String[] shape = Arrays.copyOf(ballRecipe.getShape(), 3);
				String line = Objects.toString(shape[0], "") + "   ";
				char[] chars = line.toCharArray();
				// Space cells are skipped; every other symbol is looked up in the recipe's
				// ingredient map to get the item shown.
				if(chars[0] != ' ')
					recipeInventory.setItem(10, ballRecipe.getIngredientMap().get(chars[0]));
				if(chars[1] != ' ')
					recipeInventory.setItem(11, ballRecipe.getIngredientMap().get(chars[1]));
				if(chars[2] != ' ')
					recipeInventory.setItem(12, ballRecipe.getIngredientMap().get(chars[2]));

		        line = Objects.toString(shape[1], "") + "   ";
		        chars = line.toCharArray();
				if(chars[0] != ' ')
					recipeInventory.setItem(19, ballRecipe.getIngredientMap().get(chars[0]));
				if(chars[1] != ' ')
					recipeInventory.setItem(20, ballRecipe.getIngredientMap().get(chars[1]));
				if(chars[2] != ' ')
					recipeInventory.setItem(21, ballRecipe.getIngredientMap().get(chars[2]));

		        line = Objects.toString(shape[2], "") + "   ";
		        chars = line.toCharArray();
				if(chars[0] != ' ')
					recipeInventory.setItem(28, ballRecipe.getIngredientMap().get(chars[0]));
				if(chars[1] != ' ')
					recipeInventory.setItem(29, ballRecipe.getIngredientMap().get(chars[1]));
				if(chars[2] != ' ')
					recipeInventory.setItem(30, ballRecipe.getIngredientMap().get(chars[2]));
				
				// Result shown to the right of the grid.
				recipeInventory.setItem(24, ballNbtItem.getItem());
			}
			
			// Added even when the preview is off; the menu only mirrors the recipe.
			Bukkit.addRecipe(ballRecipe);
		}else {
			LocalUtils.logp("&cBall recipe is not enabled!");
		}
	}
	
	/**
	 * Display-only copy of the template: cloned so the template keeps its own name and lore, then
	 * given the entry's name and empty lore. It carries the ball compound and the skull texture
	 * but no BALL_UUID.
	 */
	public NBTItem createSampleBall(String texture, String displayname) {
		ItemStack sampleBall = ball.clone();
		
		ItemMeta ballMeta = sampleBall.getItemMeta();
        ballMeta.setDisplayName(LocalUtils.colorize(displayname));
        ballMeta.setLore(new ArrayList<String>());
        sampleBall.setItemMeta(ballMeta);
        
        NBTItem nbtItem = new NBTItem(sampleBall);
        
        nbtItem.addCompound(NbtTag.BALL);
        
        NBTCompound skullOwnerCompound = nbtItem.addCompound("SkullOwner");
        // Each item gets a fresh random owner Id, plus the fixed signature string and the given
        // texture as Value in the textures property list.
        LocalUtils.setUUID(skullOwnerCompound, "Id", UUID.randomUUID());
        NBTListCompound listCompound = skullOwnerCompound.addCompound("Properties").getCompoundList("textures").addCompound();
        
        listCompound.setString("Signature", "XpRfRz6/vXE6ip7/vq+40H6W70GFB0yjG6k8hG4pmFdnJFR+VQhslE0gXX/i0OAGThcAVSIT+/W1685wUxNofAiy+EhcxGNxNSJkYfOgXEVHTCuugpr+EQCUBI6muHDKms3PqY8ECxdbFTUEuWxdeiJsGt9VjHZMmUukkGhk0IobjQS3hjQ44FiT1tXuUU86oAxqjlKFpXG/iXtpcoXa33IObSI1S3gCKzVPOkMGlHZqRqKKElB54I2Qo4g5CJ+noudIDTzxPFwEEM6XrbM0YBi+SOdRvTbmrlkWF+ndzVWEINoEf++2hkO0gfeCqFqSMHuklMSgeNr/YtFZC5ShJRRv7zbyNF33jZ5DYNVR+KAK9iLO6prZhCVUkZxb1/BjOze6aN7kyN01u3nurKX6n3yQsoQQ0anDW6gNLKzO/mCvoCEvgecjaOQarktl/xYtD4YvdTTlnAlv2bfcXUtc++3UPIUbzf/jpf2g2wf6BGomzFteyPDu4USjBdpeWMBz9PxVzlVpDAtBYClFH/PFEQHMDtL5Q+VxUPu52XlzlUreMHpLT9EL92xwCAwVBBhrarQQWuLjAQXkp3oBdw6hlX6Fj0AafMJuGkFrYzcD7nNr61l9ErZmTWnqTxkJWZfZxmYBsFgV35SKc8rkRSHBNjcdKJZVN4GA+ZQH5B55mi4=");
        listCompound.setString("Value", texture);
        return nbtItem;
	}
	
	public NBTItem createBall(String texture) {
		// Starts from the template with its name and lore, and sets a new random BALL_UUID so each
		// built item has its own id.
		NBTItem nbtItem = new NBTItem(ball);
		nbtItem.addCompound(NbtTag.BALL);
		nbtItem.setString(NbtTag.BALL_UUID, UUID.randomUUID().toString());
        
        // Same skull-owner layout as createSampleBall: random Id, fixed signature, and the given
        // texture as Value.
        NBTCompound skullOwnerCompound = nbtItem.addCompound("SkullOwner");
        LocalUtils.setUUID(skullOwnerCompound, "Id", UUID.randomUUID());
        NBTListCompound listCompound = skullOwnerCompound.addCompound("Properties").getCompoundList("textures").addCompound();
        
        listCompound.setString("Signature", "XpRfRz6/vXE6ip7/vq+40H6W70GFB0yjG6k8hG4pmFdnJFR+VQhslE0gXX/i0OAGThcAVSIT+/W1685wUxNofAiy+EhcxGNxNSJkYfOgXEVHTCuugpr+EQCUBI6muHDKms3PqY8ECxdbFTUEuWxdeiJsGt9VjHZMmUukkGhk0IobjQS3hjQ44FiT1tXuUU86oAxqjlKFpXG/iXtpcoXa33IObSI1S3gCKzVPOkMGlHZqRqKKElB54I2Qo4g5CJ+noudIDTzxPFwEEM6XrbM0YBi+SOdRvTbmrlkWF+ndzVWEINoEf++2hkO0gfeCqFqSMHuklMSgeNr/YtFZC5ShJRRv7zbyNF33jZ5DYNVR+KAK9iLO6prZhCVUkZxb1/BjOze6aN7kyN01u3nurKX6n3yQsoQQ0anDW6gNLKzO/mCvoCEvgecjaOQarktl/xYtD4YvdTTlnAlv2bfcXUtc++3UPIUbzf/jpf2g2wf6BGomzFteyPDu4USjBdpeWMBz9PxVzlVpDAtBYClFH/PFEQHMDtL5Q+VxUPu52XlzlUreMHpLT9EL92xwCAwVBBhrarQQWuLjAQXkp3oBdw6hlX6Fj0AafMJuGkFrYzcD7nNr61l9ErZmTWnqTxkJWZfZxmYBsFgV35SKc8rkRSHBNjcdKJZVN4GA+ZQH5B55mi4=");
        listCompound.setString("Value", texture);
        return nbtItem;
	}
	
	/**
	 * Hands out a ball. In random mode the prepared random items go to LocalUtils.randomNbt,
	 * otherwise the default ball is used. Either way the chosen shared NBTItem gets a fresh
	 * BALL_UUID before its item is returned, so successive calls carry different ids.
	 */
	public ItemStack createBall() {
		if(randomBall) {
			NBTItem nbtItem = LocalUtils.randomNbt(new ArrayList<NBTItem>(ballNbtItems.values()));
			nbtItem.setString(NbtTag.BALL_UUID, UUID.randomUUID().toString());
			return nbtItem.getItem();
		}
		ballNbtItem.setString(NbtTag.BALL_UUID, UUID.randomUUID().toString());
        return ballNbtItem.getItem();
	}
	
	/**
	 * Written as the config file header whenever updateConfiguration adds a missing key.
	 */
	public final String HEADER = "              ___      _   _           ___       _ _                    Our plugins: https://vendor.example/plugins\n"
            + "             | _ ) ___| |_| |_ ___ _ _| _ ) __ _| | |___                Support server: https://vendor.example/discord\n"
            + "             | _ \\/ -_)  _|  _/ -_) '_| _ \\/ _` | | (_-<                Youtube: https://vendor.example/play\n"
            + "             |___/\\___|\\__|\\__\\___|_| |___/\\__,_|_|_/__/                Test server: plugins.vendor.example\n"
            + "                          by PluginAuthor                               Twitch: https://vendor.example/twitch\n"
            + "        Considering donating? https://vendor.example/donate           Thanks for using my plugin! <3";
	
	/**
	 * Runs only when Updates.Auto-update-configuration is already true. Each missing key is set to
	 * its default, and the file is saved once, with HEADER, only if at least one key was added.
	 */
	private void updateConfiguration() {
		if(getFiles().getConfig().get().getBoolean("Updates.Auto-update-configuration", false)) {
			boolean updated = false;
			// addConfig sits on the left of the ||, so it still runs for every key after updated
			// has become true; with the operands swapped, short-circuiting would skip the
			// remaining keys.
			updated = addConfig(getFiles().getConfig().get(), "Updates.Auto-update-configuration", true)||updated;

			updated = addConfig(getFiles().getConfig().get(), "Options.Sounds.Success", "EXP_ORB")||updated;
			updated = addConfig(getFiles().getConfig().get(), "Options.Sounds.Fail", "ANVIL_LAND")||updated;
			updated = addConfig(getFiles().getConfig().get(), "Options.Sounds.Teleport", "ENDERMAN_TELEPORT")||updated;
			updated = addConfig(getFiles().getConfig().get(), "Options.Sounds.Craft", "PICKUP")||updated;
			
			updated = addConfig(getFiles().getConfig().get(), "Options.Aliases", Arrays.asList("betterball", "bballs", "bball"))||updated;
			
			updated = addConfig(getFiles().getConfig().get(), "Messages.Help.Admin", Arrays.asList(
                    "&4 /betterballs recipe <player> &f- &cOpen recipe for player",
                    "&4 /betterballs balls <player> &f- &cOpen available balls for player",
                    "&4 /betterballs unique <player> &f- &cOpen unique balls for player",
                    "&4 /betterballs revivepet &f- &cGive ball to player",
                    "&4 /betterballs give <player> &f- &cGive ball to player",
                    "&4 /betterballs build <player> <texture> &f- &cBuild ball for player with texture",
                    "&4 /betterballs reload &f- &cReload configuration"))||updated;
			
			updated = addConfig(getFiles().getConfig().get(), "Messages.Help.User", Arrays.asList(
                    "&4 /betterballs recipe &f- &cOpen recipe",
                    "&4 /betterballs balls &f- &cOpen available balls",
                    "&4 /betterballs unique &f- &cOpen unique balls"))||updated;
			
			updated = addConfig(getFiles().getConfig().get(), "Options.Debug-mode", false)||updated;
			updated = addConfig(getFiles().getConfig().get(), "Messages.Cannot-shift-craft", "&cYou cannot use shift to craft balls ^^")||updated;
			updated = addConfig(getFiles().getConfig().get(), "Messages.Invalid-entity-type", "&cEntity from this ball is not available in this server!")||updated;

			updated = addConfig(getFiles().getConfig().get(), "Messages.Cannot-spawn-in-this-region", "&cYou cannot spawn your pet in this region :(")||updated;
			updated = addConfig(getFiles().getConfig().get(), "Messages.Cannot-catch-in-this-region", "&cYou cannot catch in this region :(")||updated;
			
			updated = addConfig(getFiles().getConfig().get(), "Options.WorldGuard.Spawn.Warning", Arrays.asList("Default flag:"," This is the default behavior if the flag is not specified BUT you are inside a WorldGuard region."
					,"  true - Players can spawn pets.","  false - Players cannot spawn pets."))||updated;
			updated = addConfig(getFiles().getConfig().get(), "Options.WorldGuard.Spawn.Default-flag", true)||updated;
			
			updated = addConfig(getFiles().getConfig().get(), "Options.WorldGuard.Catch.Warning", Arrays.asList("Default flag:"," This is the default behavior if the flag is not specified BUT you are inside a WorldGuard region."
					,"  true - Players can catch.","  false - Players cannot catch pets.",
					"THIS WILL NOT AFFECT WHEN CATCHING YOUR PET BY RIGHT CLICKING AIR AND IF YOUR PET IS NEAR YOU."))||updated;
			updated = addConfig(getFiles().getConfig().get(), "Options.WorldGuard.Catch.Default-flag", true)||updated;
			
			if(updated) {
				getFiles().getConfig().get().options().header(HEADER);
				getFiles().getConfig().save();
			}
			// Logged whether or not anything was added.
			LocalUtils.log("\u00A74[Auto-update] \u00A77Configuration is up-to-date!");
		}else {
			LocalUtils.logp("Configuration auto-update is not enabled!");
		}
	}
	
    /**
     * Only absent paths are written, so values a user already set are left untouched. Returns
     * whether it wrote anything.
     */
    private boolean addConfig(FileConfiguration config, String path, Object value) {
    	if(!config.contains(path)) {
    		config.set(path, value);
    		LocalUtils.log(String.format("\u00A74[Auto-update] \u00A77Adding default configuration in path: \u00A7c%s", path));
    		return true;
    	}
    	return false;
    }

	@Override
	public void onDisable() {
		// Plugin menus are closed before the disable text is sent.
		closeInventories();
		AlonsoUtils.sendDisableText();
	}
	
	/**
	 * Closes only players whose top inventory has a BetterBallsHolder. If that check throws, the
	 * player's inventory is closed anyway.
	 */
	public void closeInventories() {
		for(Player player : getServer().getOnlinePlayers()) {
			try {
				if(player.getOpenInventory().getTopInventory().getHolder() instanceof BetterBallsHolder) {
					player.closeInventory();
				}
			}catch (Throwable ex) {
				player.closeInventory();
			}
		}
	}
	
	public static BetterBalls getInstance() {
		return instance;
	}

	@Override
	public AlonsoUtils.PluginUtils getPluginUtils() {
		return pluginUtils;
	}

	@Override
	public FileManager getFiles() {
		return fileManager;
	}

	@Override
	public JavaPlugin getPlugin() {
		return this;
	}

	/**
	 * Returns the static instance, which is this object once onEnable has started.
	 */
	@Override
	public BetterBalls getMain() {
		return instance;
	}

    /**
     * Does nothing when the unique menu was not built, either because the feature is off or
     * because no textures were listed.
     */
    public void openUniqueGUI(Player player) {
        if (uniqueInventory == null) return;
        player.openInventory(uniqueInventory);
    }

    /**
     * Does nothing when Ball.Display.Enabled is false, since availableInventory is then null.
     */
    public void openAvailableGUI(Player player) {
        if (availableInventory == null) return;
        player.openInventory(availableInventory);
    }

    /**
     * Does nothing when Options.Show-recipe is off or the recipe is disabled, since
     * recipeInventory is then null.
     */
    public void openRecipeGUI(Player player) {
        if (recipeInventory == null) return;
        player.openInventory(recipeInventory);
    }
    
    /**
     * Builds a full ball with a new BALL_UUID from the stored texture, unlike the sample item
     * shown in the unique menu.
     */
    public ItemStack processUnique(UniqueBall ball) {
    	return createBall(ball.getTexture()).getItem();
    }
    
    public boolean canCatch(Player player) {
        return canCatch(player, player.getLocation());
    }

    /**
     * Without WorldGuard, or outside every region, this allows. Inside a region it scans the
     * applicable flags for the one named BetterBallsFlag.CANNOT_CATCH: ALLOW permits and any other
     * state forbids. A missing flag, a non-state value or an empty flag map falls back to
     * defaultFlagIfNotSelectedCatch. With debug mode on, each step is broadcast to all players.
     */
    public boolean canCatch(Player player, Location location) {
        if (worldGuardSupport) {
            IWrappedFlag<?> flag = null;
            WrappedState state = null;

            Set<IWrappedRegion> regions = WorldGuardWrapper.getInstance().getRegions(location);
            if (!regions.isEmpty()) {
                Map<IWrappedFlag<?>, Object> local = WorldGuardWrapper.getInstance().queryApplicableFlags(player, location);
                if (!local.isEmpty()) {
                	// Stops at the first flag whose name matches.
                	for(Map.Entry<IWrappedFlag<?>, Object> entry : local.entrySet()) {
                		if(debugMode) {
    						Bukkit.broadcastMessage("\u00A7c[" + player.getName() + "] \u00A7bChecking catch flag '" + entry.getKey().getName() + "' with value: \u00A76" + entry.getValue().toString());
    					}
                		if(entry.getKey().getName().equals(BetterBallsFlag.CANNOT_CATCH)) {
                			flag = entry.getKey();
                			if(entry.getValue() instanceof WrappedState) {
                				state = (WrappedState)entry.getValue();
                			}else {
            					return defaultFlagIfNotSelectedCatch;
                			}
                			break;
                		}
                	}
                	
                	if(state == null) {
    					if(debugMode) {
    						Bukkit.broadcastMessage("\u00A7c[" + player.getName() + "] \u00A7eValue of '" + BetterBallsFlag.CANNOT_CATCH + "' flag is: \u00A7a" + state);
    					}
    					return defaultFlagIfNotSelectedCatch;
                	}
                	
					if(debugMode) {
						Bukkit.broadcastMessage("\u00A7c[" + player.getName() + "] \u00A7eValue of '" + BetterBallsFlag.CANNOT_CATCH + "' flag is: \u00A7a" + state + " \u00A7eName: \u00A7a"+flag.getName() + " \u00A7etoString: \u00A7a"+flag.toString() + " \u00A72Class name: \u00A7b" + state.getClass().getName());
					}
					// True only for ALLOW; a DENY state forbids catching.
					return (state == WrappedState.ALLOW);
                } else {
    				if(debugMode) {
    					Bukkit.broadcastMessage("\u00A7c[" + player.getName() + "] \u00A7eValue of '" + BetterBallsFlag.CANNOT_CATCH + "' flag is: \u00A7a" + state+ " \u00A7cNo flags selected specified for the regions.");
    				}
                	return defaultFlagIfNotSelectedCatch;
                }
            }else {
                return true;
            }
        } else {
        	return true;
        }
    }
    
    public boolean canSpawn(Player player) {
        return canSpawn(player, player.getLocation());
    }

    /**
     * Same decision as canCatch, but it looks for BetterBallsFlag.CANNOT_SPAWN and falls back to
     * defaultFlagIfNotSelectedSpawn.
     */
    public boolean canSpawn(Player player, Location location) {
        if (worldGuardSupport) {
            IWrappedFlag<?> flag = null;
            WrappedState state = null;
            
            Set<IWrappedRegion> regions = WorldGuardWrapper.getInstance().getRegions(location);
            if (!regions.isEmpty()) {
                Map<IWrappedFlag<?>, Object> local = WorldGuardWrapper.getInstance().queryApplicableFlags(player, location);
                if (!local.isEmpty()) {
                	for(Map.Entry<IWrappedFlag<?>, Object> entry : local.entrySet()) {
                		if(debugMode) {
    						Bukkit.broadcastMessage("\u00A7c[" + player.getName() + "] \u00A7bChecking spawn flag '" + entry.getKey().getName() + "' with value: \u00A76" + entry.getValue().toString());
    					}
                		if(entry.getKey().getName().equals(BetterBallsFlag.CANNOT_SPAWN)) {
                			flag = entry.getKey();
                			if(entry.getValue() instanceof WrappedState) {
                				state = (WrappedState)entry.getValue();
                			}else {
            					return defaultFlagIfNotSelectedSpawn;
                			}
                			break;
                		}
                	}
                	
                	if(state == null) {
    					if(debugMode) {
    						Bukkit.broadcastMessage("\u00A7c[" + player.getName() + "] \u00A7eValue of '" + BetterBallsFlag.CANNOT_SPAWN + "' flag is: \u00A7a" + state);
    					}
    					return defaultFlagIfNotSelectedSpawn;
                	}
                	
					if(debugMode) {
						Bukkit.broadcastMessage("\u00A7c[" + player.getName() + "] \u00A7eValue of '" + BetterBallsFlag.CANNOT_SPAWN + "' flag is: \u00A7a" + state + " \u00A7eName: \u00A7a"+flag.getName() + " \u00A7etoString: \u00A7a"+flag.toString() + " \u00A72Class name: \u00A7b" + state.getClass().getName());
					}
					// True only for ALLOW; a DENY state forbids spawning.
					return (state == WrappedState.ALLOW);
                } else {
    				if(debugMode) {
    					Bukkit.broadcastMessage("\u00A7c[" + player.getName() + "] \u00A7eValue of '" + BetterBallsFlag.CANNOT_SPAWN + "' flag is: \u00A7a" + state+ " \u00A7cNo flags selected specified for the regions.");
    				}
                	return defaultFlagIfNotSelectedSpawn;
                }
            }else {
                return true;
            }
        } else {
        	return true;
        }
    }
}
