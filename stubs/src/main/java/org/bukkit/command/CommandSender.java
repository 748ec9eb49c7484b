// Stand-in for the Bukkit API: whoever runs a command, the console or a player.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean isOp();

    boolean hasPermission(String name);
}
