// Stand-in for Minecraft 1.19.4: KeyBinding. Every binding made is live in the host's key map.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    /** The host's key map: every binding made. */
    public static final List<class_304> KEYS = new ArrayList<>();

    private final String translationKey;
    private final class_3675.class_307 type;
    private final int code;
    private final String category;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.type = type;
        this.code = code;
        this.category = category;
        KEYS.add(this);
    }

    /** isPressed */
    public boolean method_1434() { return pressed; }

    /** wasPressed: consumes one press */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** getTranslationKey, getCategory */
    public String method_1431() { return translationKey; }
    public String method_1423() { return category; }

    /** The host's key event: every binding on that key goes down (counting one press) or up. */
    public static void method_1416(class_3675.class_307 type, int code, boolean down) {
        for (class_304 key : KEYS) {
            if (key.type != type || key.code != code) continue;
            if (down) key.timesPressed++;
            key.pressed = down;
        }
    }
}
