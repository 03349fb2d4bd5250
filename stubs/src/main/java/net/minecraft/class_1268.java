// Stand-in for Minecraft 1.19.4: Hand.
package net.minecraft;

public enum class_1268 {
    /** MAIN_HAND */
    field_5808
}
