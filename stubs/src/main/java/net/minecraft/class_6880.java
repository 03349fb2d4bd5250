// Stand-in for Minecraft 1.19.4: RegistryEntry; comp_349 is the entry's value.
package net.minecraft;

public record class_6880<T>(T comp_349) {
}
