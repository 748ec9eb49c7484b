// Part of the stand-in Minecraft server: a player. It keeps the messages and sounds it receives,
// and its methods click, right-click entities, click inventory slots and craft, as a client would,
// each firing the event a real server fires.
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.Recipe;

public class StandInPlayer extends StandInEntity.Living implements Player {
    private final String name;
    private final UUID uuid;
    private boolean op, sneaking;
    private final Set<String> permissions = new HashSet<>();
    private final StandInInventory.OfPlayer inventory = new StandInInventory.OfPlayer(this);
    private final View ownView = new View(new StandInInventory(this, 5));
    private View openView = ownView;
    private ItemStack cursor;
    public final List<String> messages = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();

    StandInPlayer(StandInServer server, String name, Location location) {
        super(server, EntityType.PLAYER, location);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean value) {
        this.op = value;
    }

    /** Stand-in only: grants a permission, as a permissions plug-in would. */
    public void grant(String permission) {
        permissions.add(permission);
    }

    @Override
    public boolean hasPermission(String permission) {
        // An op has every permission here, and a non-op only what was granted; Bukkit also goes by
        // each permission's declared default, which can grant non-ops or deny ops.
        return op || permissions.contains(permission);
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneak) {
        this.sneaking = sneak;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Only the sound is kept, and location, volume and pitch are ignored; Bukkit plays it to
        // the client at that location.
        sounds.add(sound);
    }

    @Override
    public boolean performCommand(String command) {
        return server.getCommandMap().dispatch(this, command);
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    @Override
    public void setItemInHand(ItemStack item) {
        inventory.setItemInHand(item);
    }

    @Override
    public ItemStack getItemOnCursor() {
        return cursor;
    }

    @Override
    public InventoryView getOpenInventory() {
        return openView;
    }

    @Override
    public InventoryView openInventory(Inventory top) {
        openView = new View(top);
        return openView;
    }

    @Override
    public void closeInventory() {
        openView = ownView;
    }

    /** The player clicks the air or a block with the item in the given hand. */
    public PlayerInteractEvent click(Action action, EquipmentSlot hand) {
        ItemStack item = hand == EquipmentSlot.HAND ? inventory.getItemInHand() : inventory.getItemInOffHand();
        PlayerInteractEvent event = new PlayerInteractEvent(this, action, item, null, null, hand);
        server.getPluginManager().callEvent(event);
        return event;
    }

    /** The player right-clicks an entity with the main hand; the client then also clicks the air. */
    public PlayerInteractEntityEvent rightClick(Entity entity) {
        PlayerInteractEntityEvent event = new PlayerInteractEntityEvent(this, entity, EquipmentSlot.HAND);
        server.getPluginManager().callEvent(event);
        click(Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND);
        return event;
    }

    /** The player clicks a raw slot of the open inventory view and, unless cancelled, picks its item up. */
    public InventoryClickEvent clickSlot(int rawSlot) {
        InventoryClickEvent event = new InventoryClickEvent(openView, InventoryType.SlotType.CONTAINER, rawSlot, ClickType.LEFT, InventoryAction.PICKUP_ALL);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            cursor = openView.getItem(rawSlot);
            openView.setItem(rawSlot, null);
        }
        return event;
    }

    /**
     * The player lays the nine items (row by row, null for empty) in a crafting table and takes the
     * result, by a plain or a shift click. Returns null when no recipe matches.
     */
    public CraftItemEvent craft(boolean shiftClick, ItemStack... grid) {
        Recipe recipe = server.matchRecipe(grid);
        if (recipe == null) {
            return null;
        }
        Inventory table = new StandInInventory(null, 10);
        table.setItem(0, recipe.getResult());
        for (int slot = 0; slot < grid.length; slot++) {
            table.setItem(slot + 1, grid[slot]);
        }
        View view = new View(table);
        openView = view;
        CraftItemEvent event = new CraftItemEvent(recipe, view, InventoryType.SlotType.RESULT, 0,
                shiftClick ? ClickType.SHIFT_LEFT : ClickType.LEFT, shiftClick ? InventoryAction.MOVE_TO_OTHER_INVENTORY : InventoryAction.PICKUP_ALL);
        server.getPluginManager().callEvent(event);
        // One result is given even on a shift click, and the grid is not used up; a real server
        // consumes the ingredients and, on a shift click, crafts as many as they allow.
        if (!event.isCancelled() && view.getItem(0) != null) {
            inventory.addItem(view.getItem(0));
        }
        closeInventory();
        return event;
    }

    private class View extends InventoryView {
        private final Inventory top;

        View(Inventory top) {
            this.top = top;
        }

        @Override
        public Inventory getTopInventory() {
            return top;
        }

        @Override
        public Inventory getBottomInventory() {
            return inventory;
        }

        @Override
        public HumanEntity getPlayer() {
            return StandInPlayer.this;
        }
    }
}
