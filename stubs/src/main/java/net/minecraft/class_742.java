// Stand-in for Minecraft 1.19.4: AbstractClientPlayerEntity (with what it has of LivingEntity and PlayerEntity).
package net.minecraft;

import java.util.UUID;

public class class_742 extends class_1297 {
    private final class_1661 inventory = new class_1661();
    private float health = 20.0f;

    public class_742(UUID uuid) { super(uuid); }

    /** getInventory */
    public class_1661 method_31548() { return inventory; }

    /** getMainHandStack: the selected slot */
    public class_1799 method_6047() { return inventory.method_5438(0); }

    /** isDead, setHealth */
    public boolean method_29504() { return health <= 0; }
    public void method_6033(float health) { this.health = health; }
}
