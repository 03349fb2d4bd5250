// Stand-in for Minecraft 1.19.4: GameRenderer; records the FOV and camera angles the world was last rendered with.
package net.minecraft;

public class class_757 {
    public double renderedFov;
    public float renderedPitch, renderedYaw;

    /** getFov: the options' FOV */
    private double method_3196(class_4184 camera, float tickDelta, boolean changingFov) {
        return class_310.method_1551().field_1690.fov;
    }

    /** renderWorld */
    public void method_3188(float tickDelta, long limitTime, class_4587 matrices) {
        class_746 player = class_310.method_1551().field_1724;
        renderedFov = method_3196(new class_4184(), tickDelta, true);
        renderedPitch = player.method_36455();
        renderedYaw = player.method_36454();
    }
}
