// Stand-in for the Bukkit API: an event that plug-ins listen to.
package org.bukkit.event;

public abstract class Event {
    public abstract HandlerList getHandlers();

    public String getEventName() {
        return getClass().getSimpleName();
    }
}
