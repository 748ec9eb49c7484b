// Stand-in for the Bukkit API: a player.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;

public interface Player extends HumanEntity {
    boolean isSneaking();

    void playSound(Location location, Sound sound, float volume, float pitch);

    boolean performCommand(String command);

    /** Spigot's extra player methods; the stand-in server has none of them. */
    class Spigot {
    }
}
