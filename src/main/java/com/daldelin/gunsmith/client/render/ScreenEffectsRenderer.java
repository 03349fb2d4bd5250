package com.daldelin.gunsmith.client.render;

import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * Renders a full-screen muzzle flash.
 * Triggered by onFire() and rendered as a tinted overlay.
 */
public class ScreenEffectsRenderer {

    private float flashAlpha = 0f;
    private float prevFlashAlpha = 0f;

    private static final float FLASH_INITIAL = 0.22f;
    private static final float FLASH_DECAY = 0.40f;

    public void onFire() {
        // prev keeps the old value, so rendering ramps up to the new flash over the tick.
        prevFlashAlpha = flashAlpha;
        flashAlpha = FLASH_INITIAL;
    }

    public void tick() {
        prevFlashAlpha = flashAlpha;
        flashAlpha *= FLASH_DECAY;
        // 0.22 decays to 0.088, 0.035, 0.014, then 0.0056, so the flash snaps to 0 on the fourth
        // tick.
        if (flashAlpha < 0.008f) flashAlpha = 0f;
    }

    /**
     * Renders the full-screen flash over the whole viewport.
     */
    public void render(class_4587 matrices, int width, int height, float tickDelta) {
        float flash = lerp(prevFlashAlpha, flashAlpha, tickDelta);
        if (flash > 0.008f) {
            // The peak of 0.22 gives an alpha byte of 56.
            int alpha = (int)(flash * 255f);
            int color = (alpha << 24) | 0x00FFF5CC; // warm white tint
            class_332.method_25294(matrices, 0, 0, width, height, color);
        }
    }

    public void reset() {
        flashAlpha = 0f;
        prevFlashAlpha = 0f;
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }
}
