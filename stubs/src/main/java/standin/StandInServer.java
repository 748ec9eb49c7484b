// Part of the stand-in Minecraft server: the server itself, in memory. It loads plug-ins from
// plugin.yml, enables them in softdepend order, keeps worlds, players, commands and recipes, and
// installs the NBTAPI and WorldGuard stand-ins when asked.
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.entity.AnimalTamer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.SimplePluginManager;

public class StandInServer implements Server {
    private final SimpleCommandMap commandMap = new SimpleCommandMap(this);
    private final SimplePluginManager pluginManager;
    private final StandInScheduler scheduler = new StandInScheduler();
    private final Console console = new Console();
    /** Stand-in only: the version string getBukkitVersion gives; a test may set another. */
    public String bukkitVersion = "1.18.2-R0.1-SNAPSHOT";
    private final List<World> worlds = new ArrayList<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final List<Recipe> recipes = new ArrayList<>();
    private final AtomicInteger entityIds = new AtomicInteger();

    /** A server whose plug-ins live in folder/plugins; bStats there is set not to send data. */
    public StandInServer(File folder) throws IOException {
        File pluginsFolder = new File(folder, "plugins");
        File bStats = new File(pluginsFolder, "bStats/config.yml");
        bStats.getParentFile().mkdirs();
        if (!bStats.exists()) {
            Files.write(bStats.toPath(), "enabled: false\nserverUuid: 00000000-0000-0000-0000-000000000000\n".getBytes(StandardCharsets.UTF_8));
        }
        this.pluginManager = new SimplePluginManager(this, pluginsFolder);
        addWorld("world");
        Bukkit.setServer(this);
    }

    public StandInWorld addWorld(String name) {
        StandInWorld world = new StandInWorld(this, name);
        worlds.add(world);
        return world;
    }

    /** Installs the NBTAPI stand-in as the plug-in "NBTAPI". */
    public Plugin installNbtApi() throws Exception {
        return pluginManager.loadPlugin(new PluginDescriptionFile("NBTAPI", "2.11.3-standin", "de.tr7zw.nbtapi.plugin.NBTAPI"));
    }

    /** Installs the WorldGuard stand-in as the plug-in "WorldGuard". */
    public Plugin installWorldGuard() throws Exception {
        return pluginManager.loadPlugin(new PluginDescriptionFile("WorldGuard", "7.0.9-standin", "com.sk89q.worldguard.bukkit.WorldGuardPlugin"));
    }

    /** Loads a plug-in from its jar, or from a folder of classes that holds its plugin.yml. */
    public Plugin loadPlugin(File file) throws Exception {
        return pluginManager.loadPlugin(file);
    }

    /** Runs onLoad for every plug-in, then enables them in softdepend order. */
    public void start() {
        List<Plugin> ordered = pluginManager.inLoadOrder();
        for (Plugin plugin : ordered) {
            console.sendMessage("[" + plugin.getName() + "] Loading " + plugin.getName() + " v" + plugin.getDescription().getVersion());
            plugin.onLoad();
        }
        for (Plugin plugin : ordered) {
            console.sendMessage("[" + plugin.getName() + "] Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
            pluginManager.enablePlugin(plugin);
        }
    }

    /** Disables the plug-ins, the last enabled first. */
    public void stop() {
        List<Plugin> ordered = pluginManager.inLoadOrder();
        Collections.reverse(ordered);
        for (Plugin plugin : ordered) {
            if (plugin.isEnabled()) {
                console.sendMessage("[" + plugin.getName() + "] Disabling " + plugin.getName());
                pluginManager.disablePlugin(plugin);
            }
        }
    }

    /** A player joins, standing at the world's spawn. */
    public StandInPlayer join(String name) {
        StandInPlayer player = new StandInPlayer(this, name, new Location(worlds.get(0), 0.5, 64, 0.5));
        players.put(name, player);
        ((StandInWorld) worlds.get(0)).addEntity(player);
        pluginManager.callEvent(new PlayerJoinEvent(player, name + " joined the game"));
        return player;
    }

    int nextEntityId() {
        return entityIds.incrementAndGet();
    }

    AnimalTamer getTamer(UUID uuid) {
        for (Player player : players.values()) {
            if (player.getUniqueId().equals(uuid)) {
                return player;
            }
        }
        return () -> uuid;
    }

    /** The recipe that the nine items of a crafting grid (row by row, null for empty) make, or null. */
    Recipe matchRecipe(ItemStack[] grid) {
        // Only shaped recipes match, compared by material alone and fixed at the grid's top left,
        // while Bukkit's crafting also finds shapeless recipes, a shape placed anywhere in the
        // grid and its mirror image.
        for (Recipe recipe : recipes) {
            if (recipe instanceof ShapedRecipe && matches((ShapedRecipe) recipe, grid)) {
                return recipe;
            }
        }
        return null;
    }

    private static boolean matches(ShapedRecipe recipe, ItemStack[] grid) {
        String[] shape = recipe.getShape();
        Map<Character, ItemStack> ingredients = recipe.getIngredientMap();
        for (int slot = 0; slot < 9; slot++) {
            int row = slot / 3, column = slot % 3;
            char symbol = row < shape.length && column < shape[row].length() ? shape[row].charAt(column) : ' ';
            ItemStack wanted = ingredients.get(symbol);
            ItemStack laid = slot < grid.length ? grid[slot] : null;
            Material wantedType = wanted == null ? Material.AIR : wanted.getType();
            Material laidType = laid == null ? Material.AIR : laid.getType();
            if (wantedType != laidType) {
                return false;
            }
        }
        return true;
    }

    public SimpleCommandMap getCommandMap() {
        return commandMap;
    }

    @Override
    public String getName() {
        return "StandIn";
    }

    @Override
    public String getVersion() {
        return "standin (MC: 1.18.2)";
    }

    @Override
    public String getBukkitVersion() {
        return bukkitVersion;
    }

    @Override
    public boolean getOnlineMode() {
        // Always false here, whatever the online-mode setting, which Bukkit reports.
        return false;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    @Override
    public Player getPlayer(String name) {
        // Only an exact name matches here, ignoring case, while Bukkit falls back to the online
        // player whose name starts with the given text.
        for (StandInPlayer player : players.values()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    @Override
    public Entity getEntity(UUID uuid) {
        for (World world : worlds) {
            for (Entity entity : world.getEntities()) {
                if (entity.getUniqueId().equals(uuid)) {
                    return entity;
                }
            }
        }
        return null;
    }

    @Override
    public List<World> getWorlds() {
        return new ArrayList<>(worlds);
    }

    @Override
    public World getWorld(String name) {
        for (World world : worlds) {
            if (world.getName().equals(name)) {
                return world;
            }
        }
        return null;
    }

    @Override
    public SimplePluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public StandInScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Console getConsoleSender() {
        return console;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("Size for custom inventory must be a multiple of 9 between 9 and 54 slots (got " + size + ")");
        }
        // The title is dropped here, while Bukkit shows it as the view's title.
        return new StandInInventory(owner, size);
    }

    @Override
    public boolean addRecipe(Recipe recipe) {
        // Every recipe is added, even one whose key is already used, and getRecipe then finds the
        // earlier one, while Bukkit refuses a duplicate key.
        return recipes.add(recipe);
    }

    @Override
    public Recipe getRecipe(NamespacedKey key) {
        // Only shaped recipes are found by key here, while Bukkit looks up any keyed recipe.
        for (Recipe recipe : recipes) {
            if (recipe instanceof ShapedRecipe && key.equals(((ShapedRecipe) recipe).getKey())) {
                return recipe;
            }
        }
        return null;
    }

    @Override
    public int broadcastMessage(String message) {
        for (Player player : players.values()) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
        return players.size();
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (commandMap.dispatch(sender, commandLine)) {
            return true;
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    /** The console: it prints what it is sent, without colour codes, and keeps it. */
    public static class Console implements ConsoleCommandSender {
        public final List<String> messages = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void sendMessage(String message) {
            messages.add(message);
            System.out.println(ChatColor.stripColor(message));
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public boolean hasPermission(String name) {
            // Every permission is granted here, while Bukkit's console, as an operator, still
            // lacks permissions whose default is false.
            return true;
        }
    }
}
