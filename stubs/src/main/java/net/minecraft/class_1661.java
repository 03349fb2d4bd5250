// Stand-in for Minecraft 1.19.4: PlayerInventory, the 36 main slots; slot 0 is the selected one.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    private final class_1799[] main = new class_1799[36];

    public class_1661() { Arrays.fill(main, class_1799.field_8037); }

    /** size */
    public int method_5439() { return main.length; }

    /** getStack */
    public class_1799 method_5438(int slot) { return main[slot]; }

    /** setStack */
    public void method_5447(int slot, class_1799 stack) { main[slot] = stack; }

    /** insertStack: into the first empty slot; false when full */
    public boolean method_7394(class_1799 stack) {
        for (int i = 0; i < main.length; i++) {
            if (main[i].method_7960()) {
                main[i] = stack;
                return true;
            }
        }
        return false;
    }
}
