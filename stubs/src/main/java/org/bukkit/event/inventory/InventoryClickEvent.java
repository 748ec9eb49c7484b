// Stand-in for the Bukkit API: a player clicked a slot of the inventory view they have open.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    protected InventoryView transaction;
    private final ClickType click;
    private final int rawSlot;
    private boolean cancelled;

    /**
     * Slot type and action are dropped, so getCurrentItem reads the view even for a click outside
     * it, where Bukkit returns null.
     */
    public InventoryClickEvent(InventoryView view, InventoryType.SlotType type, int slot, ClickType click, InventoryAction action) {
        this.transaction = view;
        this.rawSlot = slot;
        this.click = click;
    }

    public Inventory getInventory() {
        return transaction.getTopInventory();
    }

    public HumanEntity getWhoClicked() {
        return transaction.getPlayer();
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public ItemStack getCurrentItem() {
        return transaction.getItem(rawSlot);
    }

    public void setCurrentItem(ItemStack stack) {
        transaction.setItem(rawSlot, stack);
    }

    public boolean isShiftClick() {
        return click.isShiftClick();
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
