/*
 * Plays gun sounds on the client through world.method_8486 at a given position. The static helpers
 * are stateless and cover layered gunshots, dry fire, entity hits and block hits. An instance
 * tracks a five-phase reload: each phase has a flag, so its sound plays once when progress first
 * reaches its threshold. resetReloadSounds() must run before each new reload, or the phases stay
 * marked as played and stay silent.
 */
package com.daldelin.gunsmith.client.sound;

import com.daldelin.gunsmith.client.DaldelinGunsmithClient;

import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_638;

/**
 * Handles all gun-related sound playback on the client.
 * Plays dry-fire clunk when trying to shoot with empty gun.
 */
public class GunSoundManager {

    /**
     * The same GUNSHOT_SOUND plays three times with different volumes and pitch bases, and each
     * layer gets its own random pitch offset.
     */
    public static void playGunshot(class_638 world, double x, double y, double z, boolean isLocalShooter) {
        // Основной грохот выстрела
        world.method_8486(x, y, z, DaldelinGunsmithClient.GUNSHOT_SOUND,
                class_3419.field_15248, 3.0f, 0.9f + world.field_9229.method_43057() * 0.2f, false);

        // Низкий хвост выстрела
        world.method_8486(x, y, z, DaldelinGunsmithClient.GUNSHOT_SOUND,
                class_3419.field_15248, 1.8f, 0.45f + world.field_9229.method_43057() * 0.1f, false);

        // Высокий призвук выстрела
        world.method_8486(x, y, z, DaldelinGunsmithClient.GUNSHOT_SOUND,
                class_3419.field_15248, 1.2f, 1.4f + world.field_9229.method_43057() * 0.3f, false);

        // Дополнительный звук только для стреляющего игрока
        if (isLocalShooter) {
            // Only the local shooter hears this quiet fourth layer at a fixed low pitch of 0.25.
            world.method_8486(x, y, z, class_3417.field_14917,
                    class_3419.field_15248, 0.35f, 0.25f, false);
        }
    }

    // -------- Многофазная перезарядка --------
    private boolean playedPhase1 = false;
    private boolean playedPhase2 = false;
    private boolean playedPhase3 = false;
    private boolean playedPhase4 = false;
    private boolean playedPhase5 = false;

    /**
     * Clearing all five flags re-arms every phase for the next call to tickReloadSounds.
     */
    public void resetReloadSounds() {
        playedPhase1 = false;
        playedPhase2 = false;
        playedPhase3 = false;
        playedPhase4 = false;
        playedPhase5 = false;
    }

    /** Вызывается каждый тик перезарядки с текущим прогрессом (0.0–1.0). */
    public void tickReloadSounds(class_638 world, double x, double y, double z, float progress) {
        // Фаза 1: начало перезарядки
        if (!playedPhase1 && progress >= 0.00f) {
            // The threshold of 0.00 means phase 1 sounds on the first call with any non-negative
            // progress.
            world.method_8486(x, y, z, class_3417.field_14962, class_3419.field_15248, 0.5f, 0.7f, false);
            playedPhase1 = true;
        }
        // Фаза 2: 15%
        if (!playedPhase2 && progress >= 0.15f) {
            // The checks are independent, so a jump in progress from 0.1 to 0.6 in one call plays
            // phases 2, 3 and 4 together, in that order.
            world.method_8486(x, y, z, class_3417.field_15144, class_3419.field_15248, 0.35f, 1.3f, false);
            playedPhase2 = true;
        }
        // Фаза 3: 35%
        if (!playedPhase3 && progress >= 0.35f) {
            world.method_8486(x, y, z, class_3417.field_14791, class_3419.field_15248, 0.3f, 1.5f, false);
            playedPhase3 = true;
        }
        // Фаза 4: 55%
        if (!playedPhase4 && progress >= 0.55f) {
            world.method_8486(x, y, z, class_3417.field_15134, class_3419.field_15248, 0.3f, 1.8f, false);
            playedPhase4 = true;
        }
        // Фаза 5: 88%
        if (!playedPhase5 && progress >= 0.88f) {
            world.method_8486(x, y, z, class_3417.field_14819, class_3419.field_15248, 0.35f, 1.6f, false);
            playedPhase5 = true;
        }
    }

    public static void playDryFire(class_638 world, double x, double y, double z) {
        // Empty gun: plays a dry click
        world.method_8486(x, y, z, class_3417.field_15015.comp_349(),
                class_3419.field_15248, 0.6f, 0.4f, false);
    }

    /** Plays hit feedback at hit location */
    public static void playEntityHit(class_638 world, double x, double y, double z) {
        // Math.random() returns a value in [0, 1), so the pitch falls in [0.9, 1.1).
        world.method_8486(x, y, z, class_3417.field_15224, class_3419.field_15248,
                1.0f, 0.9f + (float)(Math.random() * 0.2), false);
    }

    public static void playBlockHit(class_638 world, double x, double y, double z) {
        // This is quieter than an entity hit, and its pitch falls in [1.8, 2.2).
        world.method_8486(x, y, z, class_3417.field_14833, class_3419.field_15248,
                0.4f, 1.8f + (float)(Math.random() * 0.4), false);
    }
}
