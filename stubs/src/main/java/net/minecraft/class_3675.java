// Stand-in for Minecraft 1.19.4: InputUtil with its key Type.
package net.minecraft;

public class class_3675 {
    public enum class_307 {
        /** KEYSYM, MOUSE */
        field_1668, field_1672
    }
}
