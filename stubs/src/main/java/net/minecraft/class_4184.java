// Stand-in for Minecraft 1.19.4: Camera.
package net.minecraft;

public class class_4184 {
}
