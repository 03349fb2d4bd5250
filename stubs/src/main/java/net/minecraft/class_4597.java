// Stand-in for Minecraft 1.19.4: VertexConsumerProvider.
package net.minecraft;

public interface class_4597 {
}
