// Part of the stand-in Minecraft server: tag data (compounds as maps, lists, numbers, strings)
// and its deep copy.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Tags {
    private Tags() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T copy(T value) {
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                copy.put(entry.getKey(), copy(entry.getValue()));
            }
            return (T) copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<Object>) value) {
                copy.add(copy(item));
            }
            return (T) copy;
        }
        return value;
    }

    /** A UUID as tag data keeps it: four ints. */
    public static List<Integer> uuidToInts(UUID uuid) {
        long most = uuid.getMostSignificantBits(), least = uuid.getLeastSignificantBits();
        return new ArrayList<>(Arrays.asList((int) (most >> 32), (int) most, (int) (least >> 32), (int) least));
    }

    public static UUID intsToUuid(List<?> ints) {
        long[] parts = new long[4];
        for (int i = 0; i < 4; i++) {
            parts[i] = ((Number) ints.get(i)).longValue() & 0xFFFFFFFFL;
        }
        return new UUID(parts[0] << 32 | parts[1], parts[2] << 32 | parts[3]);
    }
}
