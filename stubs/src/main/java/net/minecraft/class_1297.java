// Stand-in for Minecraft 1.19.4: Entity: id, position, look, ground and vehicle.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final UUID uuid;
    private float pitch, yaw;
    private boolean onGround = true;
    private class_1297 vehicle;

    public class_1297(UUID uuid) { this.uuid = uuid; }

    /** getUuid */
    public UUID method_5667() { return uuid; }

    /** getX, getY, getZ: the stand-in world keeps everyone at the spawn point */
    public double method_23317() { return 0.5; }
    public double method_23318() { return 64.0; }
    public double method_23321() { return 0.5; }

    /** getPitch, getYaw, setPitch, setYaw */
    public float method_36455() { return pitch; }
    public float method_36454() { return yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }

    /** isOnGround, setOnGround */
    public boolean method_24828() { return onGround; }
    public void method_24830(boolean onGround) { this.onGround = onGround; }

    /** hasVehicle, getVehicle */
    public boolean method_5765() { return vehicle != null; }
    public class_1297 method_5854() { return vehicle; }
}
