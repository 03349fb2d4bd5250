// Stand-in for Minecraft 1.19.4: MinecraftClient, the singleton with the player, world, options, window and tick delta.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
    private static final class_310 instance = new class_310();

    /** player, world, options */
    public class_746 field_1724;
    public class_638 field_1687;
    public final class_315 field_1690 = new class_315();
    private final class_1041 window = new class_1041();
    public float tickDelta;

    /** getInstance */
    public static class_310 method_1551() { return instance; }

    /** getWindow, getTickDelta */
    public class_1041 method_22683() { return window; }
    public float method_1488() { return tickDelta; }

    /** Runs the task on the client thread, which here is the caller's. */
    public void execute(Runnable task) { task.run(); }

    /** tick: input handling (each attack press attacks), then Fabric's END_CLIENT_TICK. */
    public void method_1574() {
        while (field_1690.field_1886.method_1436()) {
            method_1536();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** doAttack: vanilla swings the empty-handed or item-holding arm at nothing. */
    private boolean method_1536() {
        System.out.println("swing main_hand");
        return false;
    }
}
