package com.daldelin.gunsmith.client.animation;

import java.util.Random;

import net.minecraft.class_746;

/**
 * Local-player-only camera-based recoil, applied at the pitch/yaw level.
 *
 * Target profile: hard `kick → spring return → tiny settle`.
 */
public class RecoilEngine {

    private final Random random = new Random();

    // ---- Camera offset (degrees) ----
    // Negative pitch = look UP, positive yaw = look RIGHT.
    // Recoil kicks up = negative pitch.
    // Recoil jiggles horizontal = random yaw (left/right slightly).
    private float pitch = 0f;
    private float yaw = 0f;

    // Previous tick for smooth interpolation between frames
    private float prevPitch = 0f;
    private float prevYaw = 0f;

    // Per-shot randomised start kick
    private float kickPitch = 0f;
    private float kickYaw = 0f;

    private int ticksSinceFire = -1;
    private Phase phase = Phase.IDLE;

    // Shake: tiny chaotic wobble layered on top of the kick
    private float shakeIntensity = 0f;
    private int shakeSeed = 0;

    // Safety: recoil may have been applied to the player's rotation during
    // rendering but not removed; ensureSafe restores the saved rotation.
    private boolean renderRecoilApplied = false;
    private float savedPitch, savedYaw;

    /**
     * Renderer contract: call this with the rotation from before adding recoil, and markRemoved
     * after putting it back; if markRemoved never comes, the next ensureSafe restores the saved
     * rotation.
     */
    public void markApplied(float origPitch, float origYaw) {
        savedPitch = origPitch;
        savedYaw = origYaw;
        renderRecoilApplied = true;
    }

    public void markRemoved() {
        renderRecoilApplied = false;
    }

    public void ensureSafe(class_746 player) {
        if (renderRecoilApplied && player != null) {
            player.method_36457(savedPitch);
            player.method_36456(savedYaw);
            renderRecoilApplied = false;
        }
    }

    // ---- Timings (ticks at 20 TPS) ----
    private static final float KICK_PITCH_MIN = -6.0f;
    private static final float KICK_PITCH_MAX = -4.5f;
    private static final float KICK_YAW_RANGE = 2.0f;    // random sideways jiggle

    private static final int KICK_TICKS = 3;   // snap up
    private static final int RECOVERY_TICKS = 20;  // spring back to zero
    private static final int SETTLE_TICKS = 10;  // tiny settle

    // Shake
    private static final float SHAKE_INITIAL = 0.35f;
    private static final float SHAKE_DECAY = 0.78f;

    private enum Phase { IDLE, KICK, RECOVERY, SETTLE }

    /** Trigger recoil for one shot. Call on fire. */
    public void fire() {
        prevPitch = pitch;
        prevYaw = yaw;

        // Pitch kick falls in [-6, -4.5); nextFloat 0.5 gives -5.25. Yaw falls in [-2, 2).
        kickPitch = KICK_PITCH_MIN + random.nextFloat() * (KICK_PITCH_MAX - KICK_PITCH_MIN);
        kickYaw = (random.nextFloat() - 0.5f) * 2f * KICK_YAW_RANGE;

        phase = Phase.KICK;
        ticksSinceFire = 0;

        shakeIntensity = SHAKE_INITIAL;
        shakeSeed = random.nextInt(10000);
    }

    /** Call once per client tick. */
    public void tick() {
        // Copied even when idle, so interpolation rests on the settled value.
        prevPitch = pitch;
        prevYaw = yaw;

        if (phase == Phase.IDLE) return;
        ticksSinceFire++;

        switch (phase) {
            case KICK -> tickKick();
            case RECOVERY -> tickRecovery();
            case SETTLE -> tickSettle();
            default -> {}
        }

        if (shakeIntensity > 0.005f) {
            // From 0.35 at 0.78 per tick, shake falls below 0.005 after about 17 ticks.
            shakeIntensity *= SHAKE_DECAY;
        } else {
            shakeIntensity = 0f;
        }
    }

    /** Get interpolated pitch for rendering. Negative = camera UP. */
    public float getVisualPitch(float tickDelta) {
        return lerp(prevPitch, pitch, tickDelta) + getShake(tickDelta, 0);
    }

    /** Get interpolated yaw for rendering. Positive = camera RIGHT. */
    public float getVisualYaw(float tickDelta) {
        return lerp(prevYaw, yaw, tickDelta) + getShake(tickDelta, 1);
    }

    public boolean isActive() {
        return phase != Phase.IDLE;
    }

    public void reset() {
        pitch = 0f;
        yaw = 0f;
        prevPitch = 0f;
        prevYaw = 0f;
        phase = Phase.IDLE;
        ticksSinceFire = -1;
        shakeIntensity = 0f;
        // Clears the flag without restoring the rotation.
        renderRecoilApplied = false;
    }

    // ---- Phases ----

    private void tickKick() {
        // About 90% of the kick after the first tick (easeOutExpo(1/3) ≈ 0.90), 99% after the
        // second, 100% on the third, then recovery starts.
        float t = Math.min(ticksSinceFire / (float) KICK_TICKS, 1.0f);
        t = easeOutExpo(t);
        // Pitch is set from kickPitch, not added, so a shot during recovery starts a fresh kick
        // rather than stacking.
        pitch = kickPitch * t;
        yaw = kickYaw * t;

        if (ticksSinceFire >= KICK_TICKS) {
            phase = Phase.RECOVERY;
            // Each phase counts its own ticks from 0.
            ticksSinceFire = 0;
        }
    }

    private void tickRecovery() {
        float t = Math.min(ticksSinceFire / (float) RECOVERY_TICKS, 1.0f);
        t = easeInOutCubic(t);
        // Reaches exactly 0 at tick 20; easeInOutCubic gives 0.5 at tick 10.
        pitch = kickPitch * (1.0f - t);
        yaw = kickYaw * (1.0f - t);

        if (ticksSinceFire >= RECOVERY_TICKS) {
            phase = Phase.SETTLE;
            ticksSinceFire = 0;
        }
    }

    private void tickSettle() {
        pitch *= 0.75f;
        yaw *= 0.75f;

        if (ticksSinceFire >= SETTLE_TICKS || (Math.abs(pitch) < 0.005f && Math.abs(yaw) < 0.005f)) {
            pitch = 0f;
            yaw = 0f;
            phase = Phase.IDLE;
            ticksSinceFire = -1;
        }
    }

    // ---- Shake ----

    private float getShake(float tickDelta, int axis) {
        if (shakeIntensity < 0.005f) return 0f;
        float time = (ticksSinceFire >= 0 ? ticksSinceFire : 0) + tickDelta;
        float s1 = (float) Math.sin(time * 23.7 + shakeSeed + axis * 7.3);
        float s2 = (float) Math.sin(time * 37.1 + shakeSeed + axis * 13.7);
        // Added only to the visual values, never to pitch or yaw; the 0.6 + 0.4 weights keep it
        // within ±shakeIntensity.
        return (s1 * 0.6f + s2 * 0.4f) * shakeIntensity;
    }

    // ---- Easing ----

    private static float easeOutExpo(float t) {
        return t >= 1.0f ? 1.0f : 1.0f - (float) Math.pow(2.0, -10.0 * t);
    }

    private static float easeInOutCubic(float t) {
        return t < 0.5f ? 4f * t * t * t : 1f - (float) Math.pow(-2.0 * t + 2.0, 3.0) / 2.0f;
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }
}
