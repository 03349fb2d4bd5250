// Stand-in for Minecraft 1.19.4: ClientPlayerEntity, the local player with its movement input.
package net.minecraft;

import java.util.UUID;

public class class_746 extends class_742 {
    /** input */
    public final class_744 field_3913 = new class_744();

    public class_746(UUID uuid) { super(uuid); }
}
