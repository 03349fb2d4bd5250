// Stand-in for Minecraft 1.19.4: InGameHud; its render draws the crosshair.
package net.minecraft;

public class class_329 {
    /** render */
    public void method_1753(class_4587 matrices, float tickDelta) {
        method_1736(matrices);
    }

    /** renderCrosshair: vanilla's plain white cross at the centre */
    private void method_1736(class_4587 matrices) {
        class_1041 window = class_310.method_1551().method_22683();
        int cx = window.method_4486() / 2;
        int cy = window.method_4502() / 2;
        class_332.method_25294(matrices, cx - 4, cy, cx + 5, cy + 1, 0xFFFFFFFF);
        class_332.method_25294(matrices, cx, cy - 4, cx + 1, cy + 5, 0xFFFFFFFF);
    }
}
