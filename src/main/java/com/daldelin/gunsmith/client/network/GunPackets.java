/*
 * Sends the client's shoot and reload requests and turns incoming shoot-effect packets into
 * particles and sounds. The receiver decodes the whole packet on the networking callback first. It
 * then derives a direction and a muzzle point from the shooter's yaw and pitch, and hands all
 * drawing to the client thread through client.execute. On that thread it notifies
 * DaldelinGunsmithClient when the shooter is the local player. It then spawns the muzzle flash,
 * smoke, pellet trails and impact effects, and plays the impact and gunshot sounds through
 * GunSoundManager. The private spawn helpers share rand, which draws from the world's random
 * source.
 */
package com.daldelin.gunsmith.client.network;

import com.daldelin.gunsmith.client.DaldelinGunsmithClient;
import com.daldelin.gunsmith.client.sound.GunSoundManager;

import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2398;
import net.minecraft.class_2540;
import net.minecraft.class_638;

/** Client-side packet sending and receiving for gun effects. */
public class GunPackets {

    /** Send aim state to server. */
    public static void sendShootPacket(boolean onGround, boolean stationary, int aimTicks) {
        // Payload order is a leading true flag, onGround, stationary, then aimTicks as an int; the
        // receiving side must read in the same order.
        class_2540 buf = PacketByteBufs.create();
        buf.writeBoolean(true);
        buf.writeBoolean(onGround);
        buf.writeBoolean(stationary);
        buf.writeInt(aimTicks);
        ClientPlayNetworking.send(DaldelinGunsmithClient.AIM_STATE_CHANNEL, buf);
    }

    public static void sendReloadPacket() {
        // The reload packet carries a single true flag and no other data.
        class_2540 buf = PacketByteBufs.create();
        buf.writeBoolean(true);
        ClientPlayNetworking.send(DaldelinGunsmithClient.RELOAD_CHANNEL, buf);
    }

    /** Register client-side receivers for shoot effect packets. */
    public static void registerClientReceivers() {
        // Fields are read in a fixed order: shooter UUID, position, yaw and pitch, the impact
        // block, then the pellet records. All reads finish before client.execute, so the queued
        // task captures only plain local values.
        ClientPlayNetworking.registerGlobalReceiver(DaldelinGunsmithClient.SHOOT_EFFECT_CHANNEL, (client, handler, buf, responseSender) -> {
            // Shooter UUID as raw longs
            long msb = buf.readLong();
            long lsb = buf.readLong();
            UUID shooterUuid = new UUID(msb, lsb);

            // Shooter position
            double shooterX = buf.readDouble();
            double shooterY = buf.readDouble();
            double shooterZ = buf.readDouble();

            // Direction
            float shooterYaw = buf.readFloat();
            float shooterPitch = buf.readFloat();

            // Impact data
            boolean hasImpact = buf.readBoolean();
            // Impact coordinates are present only when hasImpact is set and default to 0
            // otherwise. Short-circuit evaluation means the entity-hit flag is read only in that
            // case too.
            double impactX = hasImpact ? buf.readDouble() : 0;
            double impactY = hasImpact ? buf.readDouble() : 0;
            double impactZ = hasImpact ? buf.readDouble() : 0;
            boolean isEntityHit = hasImpact && buf.readBoolean();

            // Pellet trails
            int pelletCount = buf.readByte();
            float[][] pellets = new float[pelletCount][4]; // dirX, dirY, dirZ, maxDist
            for (int i = 0; i < pelletCount; i++) {
                pellets[i][0] = buf.readFloat();
                pellets[i][1] = buf.readFloat();
                pellets[i][2] = buf.readFloat();
                pellets[i][3] = buf.readFloat();
            }

            // Compute direction vector from yaw/pitch
            double yawRad = Math.toRadians(-shooterYaw);
            double pitchRad = Math.toRadians(shooterPitch);
            double dirX = Math.sin(yawRad) * Math.cos(pitchRad);
            double dirY = -Math.sin(pitchRad);
            double dirZ = Math.cos(yawRad) * Math.cos(pitchRad);

            // Muzzle position (offset along the aim direction)
            double muzzleX = shooterX + dirX * 0.8;
            double muzzleY = shooterY + dirY * 0.8;
            double muzzleZ = shooterZ + dirZ * 0.8;

            client.execute(() -> {
                // Effects are skipped entirely when no world is loaded at the time the task runs.
                class_638 world = client.field_1687;
                if (world == null) return;

                // Check if local shooter
                boolean isLocal = client.field_1724 != null &&
                        shooterUuid.equals(client.field_1724.method_5667());

                if (isLocal) {
                    DaldelinGunsmithClient.onLocalShotConfirmed();

                    // Hit confirmation goes to the client only for the local shooter's own entity
                    // hits.
                    if (hasImpact && isEntityHit) {
                        DaldelinGunsmithClient.onHitConfirmed(true);
                    }
                }

                // --- Muzzle flash ---
                spawnMuzzleFlash(world, muzzleX, muzzleY, muzzleZ, dirX, dirY, dirZ);

                // --- Smoke ---
                spawnSmoke(world, muzzleX, muzzleY, muzzleZ, dirX, dirY, dirZ);

                // --- Pellet trails ---
                for (float[] pellet : pellets) {
                    // pelletCount > 1 is passed as isShotgun, so a single-pellet shot gets denser,
                    // tighter trails.
                    spawnPelletTrail(world, muzzleX, muzzleY, muzzleZ,
                            pellet[0], pellet[1], pellet[2], pellet[3], pelletCount > 1);
                }

                // --- Impact effects ---
                if (hasImpact) {
                    spawnImpactEffects(world, impactX, impactY, impactZ, isEntityHit);
                    if (isEntityHit) {
                        GunSoundManager.playEntityHit(world, impactX, impactY, impactZ);
                    } else {
                        GunSoundManager.playBlockHit(world, impactX, impactY, impactZ);
                    }
                }

                // --- Gunshot sound ---
                GunSoundManager.playGunshot(world, shooterX, shooterY, shooterZ, isLocal);
            });
        });
    }

    /**
     * Spawn muzzle flash effects at the barrel of the gun.
     * Creates a flash burst, fire particles, and a single flash particle.
     */
    private static void spawnMuzzleFlash(class_638 world,
                                          double mx, double my, double mz,
                                          double dx, double dy, double dz) {
        // Central flash burst
        for (int i = 0; i < 6; i++) {
            // Six particles scattered up to 0.08 on each axis, drifting forward at 1.5% of the
            // direction vector.
            double spread = 0.08;
            world.method_8406(class_2398.field_22246,
                    mx + rand(world, spread), my + rand(world, spread), mz + rand(world, spread),
                    dx * 0.015, dy * 0.015, dz * 0.015);
        }

        // Fire particles shooting out
        for (int i = 0; i < 3; i++) {
            double spread = 0.06;
            // Three flame particles move faster forward, at 3% of direction, with up to 0.02 of
            // random jitter per axis.
            world.method_8406(class_2398.field_11240, // FLAME
                    mx + rand(world, spread), my + rand(world, spread), mz + rand(world, spread),
                    dx * 0.03 + rand(world, 0.02), dy * 0.03 + rand(world, 0.02), dz * 0.03 + rand(world, 0.02));
        }

        // Brief bright light sphere
        world.method_8406(class_2398.field_17909, // FLASH
                mx, my, mz, 0, 0, 0);
    }

    /**
     * Spawn smoke that trails behind and rises from the muzzle.
     * Initial puff + trailing wisps + rising smoke.
     */
    private static void spawnSmoke(class_638 world,
                                    double mx, double my, double mz,
                                    double dx, double dy, double dz) {
        // Initial smoke puff at muzzle
        for (int i = 0; i < 6; i++) {
            double spread = 0.15;
            // The vertical speed ignores dy, so this puff always rises at 0.035 to 0.06 whatever
            // the aim pitch.
            world.method_8406(class_2398.field_17430, // CAMPFIRE_COSY_SMOKE
                    mx + rand(world, spread), my + rand(world, spread), mz + rand(world, spread),
                    dx * 0.015 + rand(world, 0.005), 0.035 + world.field_9229.method_43058() * 0.025, dz * 0.015 + rand(world, 0.005));
        }

        // Trailing smoke wisps along the shot direction
        for (int i = 0; i < 8; i++) {
            double spread = 0.12;
            // Eight wisps move mostly along the shot; their vertical drift is kept to 2% of dy
            // plus a little jitter.
            world.method_8406(class_2398.field_11251,
                    mx + rand(world, spread), my + rand(world, spread), mz + rand(world, spread),
                    dx * 0.04 + rand(world, 0.02), dy * 0.02 + rand(world, 0.01), dz * 0.04 + rand(world, 0.02));
        }

        // Rising smoke that drifts upward
        for (int i = 0; i < 3; i++) {
            double spread = 0.1;
            // This smoke starts 0.1 above the muzzle, and its sideways drift comes only from
            // jitter.
            world.method_8406(class_2398.field_11237,
                    mx + rand(world, spread), my + 0.1 + rand(world, spread), mz + rand(world, spread),
                    rand(world, 0.01), 0.02 + world.field_9229.method_43058() * 0.01, rand(world, 0.01));
        }
    }

    /**
     * Spawn bullet trail particles from the muzzle along the pellet direction.
     */
    private static void spawnPelletTrail(class_638 world,
                                          double startX, double startY, double startZ,
                                          double dirX, double dirY, double dirZ,
                                          double maxDist, boolean isShotgun) {
        // Trail points start 1.5 blocks out, so shots whose maxDist is under 2 draw no trail.
        if (maxDist < 2) return;

        // With step 1.0 and maxDist 5, points fall at distances 1.5, 2.5, 3.5 and 4.5. A shotgun's
        // step of 1.5 gives 1.5, 3.0 and 4.5.
        double step = isShotgun ? 1.5 : 1.0;
        double spread = isShotgun ? 0.06 : 0.03;

        for (double d = 1.5; d < maxDist; d += step) {
            double px = startX + dirX * d + rand(world, spread);
            double py = startY + dirY * d + rand(world, spread);
            double pz = startZ + dirZ * d + rand(world, spread);

            world.method_8406(class_2398.field_11205,
                    px, py, pz, 0, 0, 0);

            // Occasional smoke along the trail
            if (d % 4.0 < step) {
                world.method_8406(class_2398.field_11251,
                        px + rand(world, 0.05), py + rand(world, 0.05), pz + rand(world, 0.05),
                        0, 0.005, 0);
            }
        }
    }

    /**
     * Spawn impact effects - one set for blocks, another for entities.
     */
    private static void spawnImpactEffects(class_638 world,
                                            double x, double y, double z,
                                            boolean isEntity) {
        // Bright flash at impact point
        world.method_8406(class_2398.field_17909, x, y, z, 0, 0, 0); // FLASH

        // Both branches follow the single flash. Entity hits add 12 burst, 6 splatter and 3 cloud
        // particles; block hits add 12 sparks, 6 dust and 4 smoke.
        if (isEntity) {
            // Burst flying outward from the hit
            for (int i = 0; i < 12; i++) {
                // The vertical scatter is double the horizontal (0.6 versus 0.3), spreading the
                // burst over a taller area.
                world.method_8406(class_2398.field_11205,
                        x + rand(world, 0.3), y + rand(world, 0.6), z + rand(world, 0.3),
                        rand(world, 0.15), rand(world, 0.15), rand(world, 0.15));
            }
            // Splatter
            for (int i = 0; i < 6; i++) {
                world.method_8406(class_2398.field_11208,
                        x + rand(world, 0.2), y + rand(world, 0.4), z + rand(world, 0.2),
                        rand(world, 0.08), 0.05, rand(world, 0.08));
            }
            // Impact cloud
            for (int i = 0; i < 3; i++) {
                world.method_8406(class_2398.field_11251,
                        x + rand(world, 0.15), y + rand(world, 0.3), z + rand(world, 0.15),
                        rand(world, 0.01), 0.03, rand(world, 0.01));
            }
        } else {
            // Block impact sparks
            for (int i = 0; i < 12; i++) {
                // Sparks scatter evenly, up to 0.25 on each axis, with random velocity up to 0.12
                // in any direction.
                world.method_8406(class_2398.field_11205,
                        x + rand(world, 0.25), y + rand(world, 0.25), z + rand(world, 0.25),
                        rand(world, 0.12), rand(world, 0.12), rand(world, 0.12));
            }
            // Dust cloud
            for (int i = 0; i < 6; i++) {
                world.method_8406(class_2398.field_11204,
                        x + rand(world, 0.2), y + rand(world, 0.2), z + rand(world, 0.2),
                        rand(world, 0.03), 0.04, rand(world, 0.03));
            }
            // Rising smoke from impact
            for (int i = 0; i < 4; i++) {
                // The block-hit smoke rises at a fixed 0.02 with only slight sideways drift.
                world.method_8406(class_2398.field_17430, // CAMPFIRE_COSY_SMOKE
                        x + rand(world, 0.15), y + rand(world, 0.15), z + rand(world, 0.15),
                        rand(world, 0.005), 0.02, rand(world, 0.005));
            }
        }
    }

    /** Random offset in [-range, range). */
    private static double rand(class_638 world, double range) {
        // A draw of 0.75 with range 0.08 gives (0.25) * 2 * 0.08 = 0.04; a draw of 0 gives -0.08.
        return (world.field_9229.method_43058() - 0.5) * 2.0 * range;
    }
}
