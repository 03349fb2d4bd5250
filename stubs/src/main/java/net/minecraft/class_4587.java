// Stand-in for Minecraft 1.19.4: MatrixStack, a stack of joml matrices.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public class_4587() { stack.push(new Matrix4f()); }

    /** push, pop */
    public void method_22903() { stack.push(new Matrix4f(stack.peek())); }
    public void method_22909() { stack.pop(); }

    /** translate (double and float forms) */
    public void method_22904(double x, double y, double z) { method_46416((float) x, (float) y, (float) z); }
    public void method_46416(float x, float y, float z) { stack.peek().translate(x, y, z); }

    /** multiply by a rotation */
    public void method_22907(Quaternionf rotation) { stack.peek().rotate(rotation); }

    /** peek: the top matrix */
    public Matrix4f method_23760() { return stack.peek(); }
}
