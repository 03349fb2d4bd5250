// Stand-in for Minecraft 1.19.4: ItemStack, reduced to its NBT.
package net.minecraft;

public class class_1799 {
    /** EMPTY */
    public static final class_1799 field_8037 = new class_1799(null);
    private final class_2487 nbt;

    public class_1799(class_2487 nbt) { this.nbt = nbt; }

    /** isEmpty */
    public boolean method_7960() { return this == field_8037; }

    /** getNbt: null when the stack has none */
    public class_2487 method_7969() { return nbt; }
}
