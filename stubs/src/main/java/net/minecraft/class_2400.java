// Stand-in for Minecraft 1.19.4: DefaultParticleType, known by its id.
package net.minecraft;

public record class_2400(String id) {
}
