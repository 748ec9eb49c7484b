// Stand-in for NBTAPI: a compound that is an element of a compound list.
package de.tr7zw.nbtapi;

import java.util.Map;

public class NBTListCompound extends NBTCompound {
    NBTListCompound(Map<String, Object> data) {
        super(data);
    }
}
