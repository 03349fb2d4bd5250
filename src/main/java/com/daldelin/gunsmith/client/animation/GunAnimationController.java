package com.daldelin.gunsmith.client.animation;

import com.daldelin.gunsmith.client.DaldelinGunsmithClient;

import net.minecraft.class_4587;
import net.minecraft.class_7833;

/**
 * Renders the gun model's simple transforms on top of vanilla:
 *  - fire kickback/lift/tilt (decay per tick)
 *  - ADS: translate toward screen centre + subtle idle sway
 *  - lowered pose when empty, and a reload tilt/sink
 *
 * No real animations — just parameter interpolation.
 */
public class GunAnimationController {

    // fire kick state
    private float kickback = 0;
    private float lift = 0;
    private float tilt = 0;
    private float prevKickback = 0;
    private float prevLift = 0;
    private float prevTilt = 0;

    // ADS state
    private float adsProgress = 0;
    private float prevAdsProgress = 0;

    // reload animation state (0 = idle, 1 = fully animated)
    private float reloadAnim = 0;
    private float prevReloadAnim = 0;

    // ready state: 1 = hip (idle), 0 = lowered (not loaded / not reloading)
    private float readyProgress = 1f;
    private float prevReadyProgress = 1f;

    // ---- Fire ----
    private static final float FIRE_KICKBACK = 0.25f;
    private static final float FIRE_LIFT = 0.14f;
    private static final float FIRE_TILT = -22f;

    private static final float KICKBACK_DECAY = 0.72f;
    private static final float LIFT_DECAY = 0.76f;
    private static final float TILT_DECAY = 0.74f;

    // ---- ADS ----
    private static final float ADS_TRANSLATE_X = -0.36f;
    private static final float ADS_TRANSLATE_Y = 0.10f;
    private static final float ADS_TRANSLATE_Z = 0.28f;
    private static final float ADS_ROTATE_X = -2.5f;
    private static final float ADS_ROTATE_Y = 1.5f;

    // ---- Ready ----
    // Lowered position: slight drop + tilt on pitch
    private static final float LOWERED_Y = -0.12f;
    private static final float LOWERED_TILT = 12.0f;
    // Smooth lerp speed for the ready-state transition
    private static final float READY_SPEED = 0.10f;
    // Per-tick lerp speed toward the ADS target
    private static final float ADS_SPEED = 0.18f;
    private static final float SWAY_AMPLITUDE = 0.006f;
    private static final float SWAY_FREQ_X = 1.15f;
    private static final float SWAY_FREQ_Y = 0.78f;
    private static final float SWAY_ROT_AMPLITUDE = 0.4f;

    public void onFire() {
        // Previous values keep the pre-shot pose, so the frame after a shot interpolates from it
        // up to the full kick instead of jumping.
        prevKickback = kickback;
        prevLift = lift;
        prevTilt = tilt;
        kickback = FIRE_KICKBACK;
        lift = FIRE_LIFT;
        tilt = FIRE_TILT;
    }

    public void tick() {
        prevKickback = kickback;
        prevLift = lift;
        prevTilt = tilt;

        prevAdsProgress = adsProgress;
        prevReloadAnim = reloadAnim;
        prevReadyProgress = readyProgress;

        // fire decay
        kickback *= KICKBACK_DECAY;
        lift *= LIFT_DECAY;
        tilt *= TILT_DECAY;

        // Snapping to exact zero lets applyTransforms skip work. Kickback 0.25 is about 0.048
        // after 5 ticks (0.72^5 ≈ 0.19) and clears after 19 ticks; tilt from -22° clears after
        // about 26.
        if (Math.abs(kickback) < 0.0005f) kickback = 0;
        if (Math.abs(lift) < 0.0005f) lift = 0;
        if (Math.abs(tilt) < 0.01f) tilt = 0;

        // ADS
        float targetAds = DaldelinGunsmithClient.isAiming() ? 1f : 0f;
        adsProgress += (targetAds - adsProgress) * ADS_SPEED;
        if (Math.abs(adsProgress - targetAds) < 0.005f) adsProgress = targetAds;

        // ready (lowered when empty and not reloading)
        float targetReady = (!DaldelinGunsmithClient.isLoaded() && !DaldelinGunsmithClient.isReloading())
                ? 0f : 1f;
        // Reloading counts as ready, so the gun rises from the lowered pose as soon as a reload
        // starts; it moves 10% of the gap per tick and snaps within 0.005.
        readyProgress += (targetReady - readyProgress) * READY_SPEED;
        if (Math.abs(readyProgress - targetReady) < 0.005f) readyProgress = targetReady;

        // reload animation
        if (DaldelinGunsmithClient.isReloading()) {
            // During a reload the pose tracks reload progress directly, 0 to 1.
            reloadAnim = DaldelinGunsmithClient.getReloadProgress();
        } else if (reloadAnim > 0) {
            // A completed reload (gun loaded) runs on to 1, the rest pose, then clears with its
            // previous value, so it never passes back through the hold; a cancelled one decays.
            if (reloadAnim >= 1f) reloadAnim = prevReloadAnim = 0;
            else reloadAnim = DaldelinGunsmithClient.isLoaded() ? 1f : reloadAnim * 0.75f;
            if (reloadAnim < 0.01f) reloadAnim = 0;
        }
    }

    /**
     * Steps run in the order ready, sway, ADS, kick, reload; each transform acts in the space left
     * by the earlier ones, so reordering changes the final pose.
     */
    public void applyTransforms(class_4587 matrices, float tickDelta) {
        // ready (lowered when empty and not reloading)
        float ready = lerp(prevReadyProgress, readyProgress, tickDelta);
        if (ready < 0.995f) {
            float lowered = 1f - ready;
            matrices.method_22904(0, LOWERED_Y * lowered, 0);
            matrices.method_22907(class_7833.field_40714.rotationDegrees(LOWERED_TILT * lowered));
        }

        // idle sway (always active, dampened during ADS)
        applyIdleSway(matrices, tickDelta);

        // ADS (drives gun toward screen centre)
        float ads = lerp(prevAdsProgress, adsProgress, tickDelta);
        if (ads > 0.005f) {
            matrices.method_46416(
                    ADS_TRANSLATE_X * ads,
                    ADS_TRANSLATE_Y * ads,
                    ADS_TRANSLATE_Z * ads
            );
            matrices.method_22907(class_7833.field_40714.rotationDegrees(ADS_ROTATE_X * ads));
            matrices.method_22907(class_7833.field_40716.rotationDegrees(ADS_ROTATE_Y * ads));
        }

        // fire kick (lift and tilt add a subtle vertical component)
        float kb = lerp(prevKickback, kickback, tickDelta);
        float li = lerp(prevLift, lift, tickDelta);
        float ti = lerp(prevTilt, tilt, tickDelta);

        if (Math.abs(kb) > 0.0005f || Math.abs(li) > 0.0005f) {
            matrices.method_22904(0, li, -kb);
        }
        if (Math.abs(ti) > 0.01f) {
            matrices.method_22907(class_7833.field_40714.rotationDegrees(ti));
        }

        // reload (tilt down + sink + wobble)
        float rl = lerp(prevReloadAnim, reloadAnim, tickDelta);
        if (rl > 0.01f) {
            applyReloadTransform(matrices, rl);
        }
    }

    public void reset() {
        tilt = 0;
        lift = 0;
        kickback = 0;
        prevTilt = 0;
        prevLift = 0;
        prevKickback = 0;

        prevAdsProgress = 0;
        adsProgress = 0;

        prevReloadAnim = 0;
        reloadAnim = 0;

        // start at hip so the gun doesn't snap into view
        prevReadyProgress = 1f;
        readyProgress = 1f;
    }

    // ---- Idle sway ----

    private void applyIdleSway(class_4587 matrices, float tickDelta) {
        // Wall-clock time, not ticks, so the sway keeps moving between ticks regardless of tick
        // rate.
        float time = (float)(System.nanoTime() / 1_000_000_000.0);

        float swayX = (float) Math.sin(time * SWAY_FREQ_X) * SWAY_AMPLITUDE;
        float swayY = (float) Math.sin(time * SWAY_FREQ_Y + 0.7) * SWAY_AMPLITUDE * 0.6f;
        float swayRot = (float) Math.sin(time * 0.9 + 1.3) * SWAY_ROT_AMPLITUDE;

        float ads = lerp(prevAdsProgress, adsProgress, tickDelta);
        // Full ADS leaves 20% of the sway (1 - 0.8).
        float dampen = 1f - ads * 0.8f;

        matrices.method_22904(swayX * dampen, swayY * dampen, 0);
        matrices.method_22907(class_7833.field_40718.rotationDegrees(swayRot * dampen));
    }

    // ---- Reload ----

    private void applyReloadTransform(class_4587 matrices, float progress) {
        // Three phases: 0-0.25 eases to a 40° tilt and -0.18 sink, 0.25-0.75 holds with one full
        // sine bob of ±0.025, 0.75-1 eases back to zero. Values match at 0.25 and 0.75, so there
        // is no jump; progress 0.375 gives sink -0.155.
        float tiltAngle, sinkY;

        if (progress < 0.25f) {
            float t = easeOutCubic(progress / 0.25f);
            tiltAngle = t * 40f;
            sinkY = t * -0.18f;
        } else if (progress < 0.75f) {
            tiltAngle = 40f;
            float bobT = (progress - 0.25f) / 0.5f;
            sinkY = -0.18f + (float) Math.sin(bobT * Math.PI * 2) * 0.025f;
        } else {
            float t = easeInCubic((progress - 0.75f) / 0.25f);
            tiltAngle = 40f * (1f - t);
            sinkY = -0.18f * (1f - t);
        }

        matrices.method_22904(0, sinkY, 0);
        matrices.method_22907(class_7833.field_40714.rotationDegrees(tiltAngle));
    }

    // ---- Helpers ----

    private static float easeOutCubic(float t) { return 1f - (float) Math.pow(1.0 - t, 3.0); }
    private static float easeInCubic(float t) { return t * t * t; }
    private static float lerp(float a, float b, float t) { return a + (b - a) * t; }
}
