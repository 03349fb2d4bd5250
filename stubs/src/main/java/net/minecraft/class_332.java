// Stand-in for Minecraft 1.19.4: DrawableHelper; fill paints into the window's screen image.
package net.minecraft;

import java.awt.image.BufferedImage;

public class class_332 {
    /** fill: the rectangle in ARGB, blended over the screen at the stack's translation */
    public static void method_25294(class_4587 matrices, int x1, int y1, int x2, int y2, int color) {
        BufferedImage screen = class_310.method_1551().method_22683().screen;
        int dx = (int) matrices.method_23760().m30();
        int dy = (int) matrices.method_23760().m31();
        float a = (color >>> 24) / 255f;
        int left = Math.max(Math.min(x1, x2) + dx, 0), right = Math.min(Math.max(x1, x2) + dx, screen.getWidth());
        int top = Math.max(Math.min(y1, y2) + dy, 0), bottom = Math.min(Math.max(y1, y2) + dy, screen.getHeight());
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int under = screen.getRGB(x, y);
                int out = 0xFF000000;
                for (int shift = 0; shift < 24; shift += 8) {
                    float c = ((color >> shift) & 0xFF) * a + ((under >> shift) & 0xFF) * (1 - a);
                    out |= Math.round(c) << shift;
                }
                screen.setRGB(x, y, out);
            }
        }
    }
}
