// Stand-in for the Bukkit API: a key made of a plug-in's namespace and a name.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
    private final String namespace, key;

    public NamespacedKey(Plugin plugin, String key) {
        this.namespace = plugin.getName().toLowerCase(Locale.ROOT);
        // Invalid keys pass here; Bukkit throws IllegalArgumentException.
        this.key = key.toLowerCase(Locale.ROOT);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NamespacedKey && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
