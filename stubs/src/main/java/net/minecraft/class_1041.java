// Stand-in for Minecraft 1.19.4: Window, with its scaled size and the screen image the HUD draws into.
package net.minecraft;

import java.awt.image.BufferedImage;

public class class_1041 {
    public final BufferedImage screen = new BufferedImage(427, 240, BufferedImage.TYPE_INT_ARGB);

    /** getScaledWidth, getScaledHeight */
    public int method_4486() { return screen.getWidth(); }
    public int method_4502() { return screen.getHeight(); }
}
