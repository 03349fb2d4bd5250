// Stand-in for Minecraft 1.19.4: SoundEvents, the vanilla sound events the mod plays. Ids the stand-in could not confirm are
// named after their field.
package net.minecraft;

public class class_3417 {
    public static final class_6880<class_3414> field_15015 = new class_6880<>(vanilla("ui.button.click"));
    public static final class_3414 field_14917 = vanilla("entity.firework_rocket.blast");
    public static final class_3414 field_14962 = vanilla("field_14962");
    public static final class_3414 field_15144 = vanilla("field_15144");
    public static final class_3414 field_14791 = vanilla("field_14791");
    public static final class_3414 field_15134 = vanilla("field_15134");
    public static final class_3414 field_14819 = vanilla("field_14819");
    public static final class_3414 field_15224 = vanilla("field_15224");
    public static final class_3414 field_14833 = vanilla("field_14833");

    private static class_3414 vanilla(String path) { return class_3414.method_47908(new class_2960("minecraft", path)); }
}
