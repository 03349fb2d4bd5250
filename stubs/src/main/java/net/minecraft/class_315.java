// Stand-in for Minecraft 1.19.4: GameOptions: the use and attack keys (mouse buttons) and the FOV.
package net.minecraft;

public class class_315 {
    /** useKey (right button), attackKey (left button) */
    public final class_304 field_1904 = new class_304("key.use", class_3675.class_307.field_1672, 1, "key.categories.gameplay");
    public final class_304 field_1886 = new class_304("key.attack", class_3675.class_307.field_1672, 0, "key.categories.gameplay");
    public int fov = 70;
}
