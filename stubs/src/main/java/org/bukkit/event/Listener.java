// Stand-in for the Bukkit API: marks a class whose @EventHandler methods listen to events.
package org.bukkit.event;

public interface Listener {
}
