// Stand-in for the Bukkit API: a metadata value a plug-in sets on an entity.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {
    long asLong();

    String asString();

    Plugin getOwningPlugin();
}
