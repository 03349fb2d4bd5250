// Stand-in for Minecraft 1.19.4: ParticleTypes, the ones the mod spawns.
package net.minecraft;

/**
 * Only nine types here; the game's ParticleTypes holds many more.
 */
public class class_2398 {
    public static final class_2400 field_11204 = new class_2400("cloud");
    public static final class_2400 field_11205 = new class_2400("crit");
    public static final class_2400 field_11208 = new class_2400("enchanted_hit");
    public static final class_2400 field_11237 = new class_2400("large_smoke");
    public static final class_2400 field_11240 = new class_2400("flame");
    public static final class_2400 field_11251 = new class_2400("smoke");
    public static final class_2400 field_17430 = new class_2400("campfire_cosy_smoke");
    public static final class_2400 field_17909 = new class_2400("flash");
    public static final class_2400 field_22246 = new class_2400("soul_fire_flame");
}
