// Stand-in for Minecraft 1.19.4: Input, the movement input.
package net.minecraft;

public class class_744 {
    /** movementForward, movementSideways */
    public float field_3905;
    public float field_3907;
}
