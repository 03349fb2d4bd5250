// Stand-in for Minecraft 1.19.4: Identifier (namespace:path).
package net.minecraft;

public record class_2960(String namespace, String path) {
    @Override
    public String toString() { return namespace + ":" + path; }
}
