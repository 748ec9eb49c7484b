// Stand-in for the Bukkit API: the server's command map, with names, aliases, fallback prefix,
// dispatch and tab completion.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Server;

public class SimpleCommandMap implements CommandMap {
    protected final Map<String, Command> knownCommands = new HashMap<>();

    /**
     * Starts with no commands, unlike Bukkit, whose command map registers the server's built-in
     * commands when it is constructed.
     */
    public SimpleCommandMap(Server server) {
    }

    @Override
    public boolean register(String fallbackPrefix, Command command) {
        String prefix = fallbackPrefix.toLowerCase(Locale.ROOT).trim();
        List<String> labels = new ArrayList<>(command.getAliases());
        labels.add(0, command.getName());
        boolean registered = true;
        for (String label : labels) {
            label = label.toLowerCase(Locale.ROOT).trim();
            knownCommands.put(prefix + ":" + label, command);
            // The result turns false when any label, aliases included, was already taken, while
            // Bukkit's register reports only on the command's own name.
            registered &= knownCommands.putIfAbsent(label, command) == null;
        }
        return registered;
    }

    public Command getCommand(String name) {
        return knownCommands.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public boolean dispatch(CommandSender sender, String cmdLine) {
        String[] parts = cmdLine.split(" ", -1);
        Command command = getCommand(parts[0]);
        if (command == null) {
            return false;
        }
        command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        return true;
    }

    public List<String> tabComplete(CommandSender sender, String cmdLine) {
        String[] parts = cmdLine.split(" ", -1);
        Command command = getCommand(parts[0]);
        if (command == null || parts.length == 1) {
            return null;
        }
        return command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }
}
