// Stand-in for Minecraft 1.19.4: NbtCompound, string values by key.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2487 {
    private final Map<String, String> values = new HashMap<>();

    /** contains */
    public boolean method_10545(String key) { return values.containsKey(key); }

    /** getString: "" when absent */
    public String method_10558(String key) { return values.getOrDefault(key, ""); }

    /** putString */
    public void method_10582(String key, String value) { values.put(key, value); }
}
