// Stand-in for Minecraft 1.19.4: Registry, a map from id to entry.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<class_2960, T> entries = new HashMap<>();

    /** Registry.register: adds the entry under the id and returns it. */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        if (registry.entries.putIfAbsent(id, entry) != null) {
            throw new IllegalStateException("Duplicate registration " + id);
        }
        return entry;
    }

    /** Registry.get: the entry under the id, or null. */
    public T method_10223(class_2960 id) { return entries.get(id); }
}
