// Stand-in for Minecraft 1.19.4: SoundEvent, known by its id.
package net.minecraft;

public record class_3414(class_2960 id) {
    /** SoundEvent.of */
    public static class_3414 method_47908(class_2960 id) { return new class_3414(id); }
}
