// Stand-in for Minecraft 1.19.4: Random, a real random source.
package net.minecraft;

import java.util.Random;

public class class_5819 {
    private final Random random = new Random();

    /** nextDouble */
    public double method_43058() { return random.nextDouble(); }

    /** nextFloat */
    public float method_43057() { return random.nextFloat(); }
}
