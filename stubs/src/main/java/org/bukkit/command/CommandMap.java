// Stand-in for the Bukkit API: where commands are registered.
package org.bukkit.command;

public interface CommandMap {
    boolean register(String fallbackPrefix, Command command);

    boolean dispatch(CommandSender sender, String cmdLine);
}
