// Stand-in for Minecraft 1.19.4: HeldItemRenderer; records the matrix the main-hand item was last rendered with.
package net.minecraft;

import org.joml.Matrix4f;

public class class_759 {
    public Matrix4f renderedItem;

    /** renderItem: the first-person main hand */
    public void method_22976(float tickDelta, class_4587 matrices, class_4597 vertexConsumers, class_746 player, int light) {
        renderedItem = null;
        method_3228(player, tickDelta, player.method_36455(), class_1268.field_5808, 0, player.method_6047(), 0,
                matrices, vertexConsumers, light);
    }

    /** renderFirstPersonItem: vanilla's main-hand equip offset, then the item is drawn */
    private void method_3228(class_742 player, float tickDelta, float pitch, class_1268 hand, float swingProgress,
                             class_1799 item, float equipProgress, class_4587 matrices,
                             class_4597 vertexConsumers, int light) {
        if (item.method_7960()) return;
        matrices.method_22903();
        matrices.method_46416(0.56f, -0.52f + equipProgress * -0.6f, -0.72f);
        renderedItem = new Matrix4f(matrices.method_23760());
        matrices.method_22909();
    }
}
