package com.selnebex.betterballs.commands;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * A command that registers itself in the server's command map, without a plugin.yml entry, under
 * its name and every alias.
 */
public abstract class AbstractCommand {
	protected final String command, usage, description;
	protected final List<String> aliases;

	public AbstractCommand(String command, String usage, String description, List<String> aliases) {
		// Only the name is lowercased. The aliases are passed on as given.
		this.command = command.toLowerCase();
		this.usage = usage;
		this.description = description;
		this.aliases = aliases;
	}

	public abstract boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);

	public abstract List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args);

	public void register() {
		// The lowercased name also serves as the fallback prefix, so the command can also be run
		// as name:name.
		getCommandMap().register(command, new Command(command, description, usage, aliases) {
			@Override
			public boolean execute(CommandSender sender, String commandLabel, String[] args) {
				return onCommand(sender, this, commandLabel, args);
			}

			@Override
			public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
				return onTabComplete(sender, this, alias, args);
			}
		});
	}

	/**
	 * The server keeps its command map out of the API, so it is reached through the server's own
	 * getCommandMap method.
	 */
	private CommandMap getCommandMap() {
		try {
			// getMethod finds only public methods. If the server class has none by this name, the
			// lookup throws and registration fails.
			Method method = Bukkit.getServer().getClass().getMethod("getCommandMap");
			return (CommandMap) method.invoke(Bukkit.getServer());
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException("The server's command map cannot be reached", ex);
		}
	}

	/**
	 * Names of the online players that start with the last argument.
	 */
	public List<String> onlinePlayers(CommandSender sender, String[] args) {
		// With no arguments every online player matches. Matching ignores case, while names are
		// returned as spelled.
		String last = args.length == 0 ? "" : args[args.length - 1].toLowerCase();
		List<String> names = new ArrayList<>();
		for (Player player : Bukkit.getOnlinePlayers()) {
			if (player.getName().toLowerCase().startsWith(last)) {
				names.add(player.getName());
			}
		}
		return names;
	}
}
