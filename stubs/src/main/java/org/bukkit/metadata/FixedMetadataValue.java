// Stand-in for the Bukkit API: a metadata value fixed when it is set.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
    private final Plugin owningPlugin;
    private final Object value;

    public FixedMetadataValue(Plugin owningPlugin, Object value) {
        this.owningPlugin = owningPlugin;
        this.value = value;
    }

    @Override
    public long asLong() {
        // A numeric String gives 0 here; Bukkit parses it.
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    @Override
    public String asString() {
        return value == null ? "" : value.toString();
    }

    @Override
    public Plugin getOwningPlugin() {
        return owningPlugin;
    }
}
