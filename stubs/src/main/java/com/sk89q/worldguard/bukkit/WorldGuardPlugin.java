// Stand-in for WorldGuard: the plug-in named WorldGuard that a server has installed.
package com.sk89q.worldguard.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.registry.FlagRegistry;

public class WorldGuardPlugin extends JavaPlugin {
    private static WorldGuardPlugin inst;

    public WorldGuardPlugin() {
        inst = this;
    }

    public static WorldGuardPlugin inst() {
        return inst;
    }

    /** The registry as WorldGuard 6 handed it out; here the one of WorldGuard 7. */
    public FlagRegistry getFlagRegistry() {
        return WorldGuard.getInstance().getFlagRegistry();
    }

    /**
     * Nothing of the player is kept in this stub, unlike WorldGuard's wrapper.
     */
    public LocalPlayer wrapPlayer(Player player) {
        return new LocalPlayer() {
        };
    }
}
