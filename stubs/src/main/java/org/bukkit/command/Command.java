// Stand-in for the Bukkit API: a named command with aliases that runs for a sender.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Command {
    private final String name;
    private List<String> aliases;
    protected String description, usageMessage;

    protected Command(String name, String description, String usageMessage, List<String> aliases) {
        this.name = name;
        this.description = description;
        this.usageMessage = usageMessage;
        this.aliases = new ArrayList<>(aliases);
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    /**
     * Always empty here, whereas Bukkit's default suggests online player names that match the last
     * argument.
     */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return Collections.emptyList();
    }

    public String getName() {
        return name;
    }

    public List<String> getAliases() {
        return aliases;
    }
}
