// Stand-in for NBTAPI: a compound of tag data, a live view over the map that holds it.
package de.tr7zw.nbtapi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.Tags;

public class NBTCompound {
    private final Map<String, Object> data;

    protected NBTCompound(Map<String, Object> data) {
        this.data = data;
    }

    /** The map this compound stands for. */
    protected Map<String, Object> data() {
        return data;
    }

    public boolean hasKey(String key) {
        return data().containsKey(key);
    }

    public void removeKey(String key) {
        data().remove(key);
    }

    @SuppressWarnings("unchecked")
    public NBTCompound getCompound(String name) {
        Object value = data().get(name);
        return value instanceof Map ? new NBTCompound((Map<String, Object>) value) : null;
    }

    public NBTCompound addCompound(String name) {
        if (!(data().get(name) instanceof Map)) {
            data().put(name, new LinkedHashMap<String, Object>());
        }
        return getCompound(name);
    }

    @SuppressWarnings("unchecked")
    public NBTCompoundList getCompoundList(String name) {
        if (!(data().get(name) instanceof List)) {
            data().put(name, new ArrayList<Object>());
        }
        return new NBTCompoundList((List<Object>) data().get(name));
    }

    public void setString(String key, String value) {
        data().put(key, value);
    }

    public String getString(String key) {
        Object value = data().get(key);
        return value instanceof String ? (String) value : "";
    }

    public void setInteger(String key, Integer value) {
        data().put(key, value);
    }

    public Integer getInteger(String key) {
        Object value = data().get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public void setLong(String key, Long value) {
        data().put(key, value);
    }

    public Long getLong(String key) {
        Object value = data().get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public void setUUID(String key, UUID value) {
        data().put(key, Tags.uuidToInts(value));
    }

    public UUID getUUID(String key) {
        Object value = data().get(key);
        return value instanceof List ? Tags.intsToUuid((List<?>) value) : null;
    }

    /** Copies every key of the other compound into this one; compounds on both sides are merged. */
    public void mergeCompound(NBTCompound comp) {
        merge(data(), comp.data());
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> into, Map<String, Object> from) {
        for (Map.Entry<String, Object> entry : from.entrySet()) {
            Object existing = into.get(entry.getKey());
            if (existing instanceof Map && entry.getValue() instanceof Map) {
                merge((Map<String, Object>) existing, (Map<String, Object>) entry.getValue());
            } else {
                into.put(entry.getKey(), Tags.copy(entry.getValue()));
            }
        }
    }
}
