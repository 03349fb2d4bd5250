/*
 * Keeps the animated state of the gun crosshair in static fields. tick() advances that state once
 * per tick, and render() draws it. Before changing anything, tick() copies each value into its
 * prev* twin, so render() can interpolate between the last two ticks with tickDelta. onHit and
 * onDryFire raise an alpha to 1, which tick() then fades away. The spread eases toward a target
 * worked out from aim progress, movement input and whether the player is grounded. render() draws
 * four bars, a centre dot, the hit X and the reload ring, and reset() restores the starting
 * values.
 */
package com.daldelin.gunsmith.client.render;

import com.daldelin.gunsmith.client.DaldelinGunsmithClient;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * Renders a gun crosshair.
 * Shows spread indicator that grows when moving/jumping and shrinks when aiming.
 * Also handles hit markers and reload indicator.
 */
public class CrosshairRenderer {

    // Spread animation
    private static float displaySpread = 22f;
    /**
     * Each prev* field holds its value from before the latest tick(), and render() blends prev and
     * current by tickDelta so motion stays smooth between ticks.
     */
    private static float prevDisplaySpread = 22f;

    // Hit marker state
    private static float hitMarkerAlpha = 0f;
    private static float prevHitMarkerAlpha = 0f;
    /**
     * This flag picks COLOR_KILL or COLOR_HIT, and only onHit changes it, so the colour stays
     * fixed while the marker fades.
     */
    private static boolean hitMarkerKill = false;

    // Dry-fire flash
    private static float dryFireAlpha = 0f;
    private static float prevDryFireAlpha = 0f;

    // Crosshair constants
    private static final int LINE_LENGTH = 10;
    private static final int LINE_THICKNESS = 2;
    /**
     * Each X arm is drawn as 6 stepped boxes that run from a corner offset of 6 pixels in to the
     * centre.
     */
    private static final int HITMARK_SIZE = 6;   // half-diagonal for X
    private static final int HITMARK_THICKNESS = 2;

    // Colors (ARGB)
    private static final int COLOR_NORMAL     = 0xDDFFFFFF;
    private static final int COLOR_EMPTY      = 0xCCFF6655;
    private static final int COLOR_OUTLINE    = 0x66000000; // black outline
    private static final int COLOR_DOT        = 0xEEFFFFFF;
    private static final int COLOR_HIT        = 0xFFFF3333;
    private static final int COLOR_KILL       = 0xFFFF0000;
    private static final int COLOR_RELOAD_BG  = 0x44FFFFFF;
    private static final int COLOR_RELOAD_FG  = 0xCCFFFFFF;

    /**
     * A second hit during a fade restarts the marker at full alpha and overwrites the kill flag.
     */
    public static void onHit(boolean kill) {
        hitMarkerAlpha = 1f;
        hitMarkerKill = kill;
    }

    public static void onDryFire() {
        dryFireAlpha = 1f;
    }

    /**
     * The value 22 matches the default base spread, so the crosshair starts from the hip-fire
     * width. hitMarkerKill is left unchanged because its alpha is zeroed.
     */
    public static void reset() {
        displaySpread = 22f;
        prevDisplaySpread = 22f;
        hitMarkerAlpha = 0f;
        prevHitMarkerAlpha = 0f;
        dryFireAlpha = 0f;
        prevDryFireAlpha = 0f;
    }

    /**
     * The snapshot into prev* must come before any update, or render() would interpolate across
     * the wrong pair. The hit marker fades as 0.78^n and drops under the 0.02 cutoff after 16
     * ticks; the dry-fire flash fades as 0.65^n and does so after 10.
     */
    public static void tick() {
        prevDisplaySpread = displaySpread;
        prevHitMarkerAlpha = hitMarkerAlpha;
        prevDryFireAlpha = dryFireAlpha;

        // Ease crosshair spread towards target
        float target = calculateTargetSpread();
        // Each tick closes 22% of the gap to the target; for example, 22 eased toward 4 gives 22 +
        // (4 - 22) * 0.22 = 18.04.
        displaySpread += (target - displaySpread) * 0.22f;

        // Fade hit marker
        hitMarkerAlpha *= 0.78f;
        if (hitMarkerAlpha < 0.02f) hitMarkerAlpha = 0f;

        // Fade dry-fire flash
        dryFireAlpha *= 0.65f;
        if (dryFireAlpha < 0.02f) dryFireAlpha = 0f;
    }

    /**
     * As an example, a gun that is not DROBOVIK at aim 0.5 starts at lerp(22, 4, 0.5) = 13. Moving
     * adds lerp(12, 4, 0.5) = 8, giving 21, and being airborne adds 18, giving 39.
     */
    private static float calculateTargetSpread() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return 22f;

        String gunType = DaldelinGunsmithClient.getGunType();
        // DROBOVIK gets a wider spread both at the hip (26 against 22) and fully aimed (8 against
        // 4).
        float baseSpread = "DROBOVIK".equals(gunType) ? 26f : 22f;
        float aimedSpread = "DROBOVIK".equals(gunType) ? 8f : 4f;

        float aimP = DaldelinGunsmithClient.aimProgress;
        float spread = lerp(baseSpread, aimedSpread, aimP);

        // Movement input adds spread
        if (client.field_1724.field_3913.field_3905 != 0 || client.field_1724.field_3913.field_3907 != 0) {
            // Moving adds 12 at the hip, shrinking to 4 at full aim.
            spread += lerp(12f, 4f, aimP);
        }
        // Airborne
        boolean grounded = client.field_1724.method_24828()
                || (client.field_1724.method_5765() && client.field_1724.method_5854().method_24828());
        // Grounded holds if field_1724 passes method_24828, or if method_5765 holds and the entity
        // from method_5854 passes it. Otherwise a flat 18 is added whatever the aim.
        if (!grounded) {
            spread += 18f;
        }

        return spread;
    }

    public static void render(class_4587 matrices, float tickDelta) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;

        int w = client.method_22683().method_4486();
        int h = client.method_22683().method_4502();
        int cx = w / 2;
        int cy = h / 2;

        float spread = lerp(prevDisplaySpread, displaySpread, tickDelta);
        // Truncation keeps whole pixels, so a spread of 18.7 places each bar 18 pixels from the
        // centre.
        int gap = (int) spread;

        // This counts as empty only when the gun is neither loaded nor reloading, so no tint shows
        // during a reload.
        boolean empty = !DaldelinGunsmithClient.isLoaded() && !DaldelinGunsmithClient.isReloading();
        float df = lerp(prevDryFireAlpha, dryFireAlpha, tickDelta);

        // Color: white normally, reddish when empty, blend with dry-fire
        int mainColor = COLOR_NORMAL;
        // The dry-fire flash takes priority, blending from full COLOR_EMPTY down to normal. Once
        // it drops below 0.02, an empty gun falls back to a fixed 25% tint.
        if (df > 0.02f) {
            mainColor = blendColor(COLOR_NORMAL, COLOR_EMPTY, df);
        } else if (empty) {
            mainColor = blendColor(COLOR_NORMAL, COLOR_EMPTY, 0.25f);
        }

        // Top bar
        drawLineV(matrices, cx, cy - gap - LINE_LENGTH, LINE_LENGTH, mainColor);
        // Bottom bar
        drawLineV(matrices, cx, cy + gap, LINE_LENGTH, mainColor);
        // Left bar
        drawLineH(matrices, cx - gap - LINE_LENGTH, cy, LINE_LENGTH, mainColor);
        // Right bar
        drawLineH(matrices, cx + gap, cy, LINE_LENGTH, mainColor);

        // Aim dot (center)
        float aimP = DaldelinGunsmithClient.getAimProgress(tickDelta);
        // The dot shows above 0.25 aim progress and reaches full alpha at 0.6, since (0.6 - 0.25)
        // / 0.35 = 1.
        if (aimP > 0.25f && !empty) {
            float dotAlpha = Math.min((aimP - 0.25f) / 0.35f, 1.0f);
            int dotColor = applyAlpha(COLOR_DOT, dotAlpha);
            int dotOutline = applyAlpha(COLOR_OUTLINE, dotAlpha);
            // Main dot 3x3
            class_332.method_25294(matrices, cx - 1, cy - 1, cx + 2, cy + 2, dotColor);
            // Outline
            class_332.method_25294(matrices, cx - 2, cy - 1, cx - 1, cy + 2, dotOutline);
            class_332.method_25294(matrices, cx + 2, cy - 1, cx + 3, cy + 2, dotOutline);
            class_332.method_25294(matrices, cx - 2, cy - 2, cx + 3, cy - 1, dotOutline);
            class_332.method_25294(matrices, cx - 2, cy + 2, cx + 3, cy + 3, dotOutline);
        }

        // Hit marker (X shape)
        float hma = lerp(prevHitMarkerAlpha, hitMarkerAlpha, tickDelta);
        // This uses the same 0.02 cutoff as tick(), so an interpolated tail below it is skipped.
        if (hma > 0.02f) {
            renderHitMarker(matrices, cx, cy, hma);
        }

        // Reload progress
        if (DaldelinGunsmithClient.isReloading()) {
            renderReloadProgress(matrices, cx, cy, DaldelinGunsmithClient.getReloadProgress());
        }
    }

    /** Draws a vertical line of crosshair segment */
    private static void drawLineV(class_4587 matrices, int x, int y, int length, int color) {
        // With a thickness of 2, half is 1, so the bar covers x-1 to x+1 and its outline adds one
        // pixel on each side.
        int half = LINE_THICKNESS / 2;
        // Outline
        class_332.method_25294(matrices, x - half - 1, y - 1, x - half + LINE_THICKNESS + 1, y + length + 1, COLOR_OUTLINE);
        // Main
        class_332.method_25294(matrices, x - half, y, x - half + LINE_THICKNESS, y + length, color);
    }

    /** Draws a horizontal line of crosshair segment */
    private static void drawLineH(class_4587 matrices, int x, int y, int length, int color) {
        int half = LINE_THICKNESS / 2;
        // Outline
        class_332.method_25294(matrices, x - 1, y - half - 1, x + length + 1, y - half + LINE_THICKNESS + 1, COLOR_OUTLINE);
        // Main
        class_332.method_25294(matrices, x, y - half, x + length, y - half + LINE_THICKNESS, color);
    }

    /**
     * Each loop places t-by-t boxes one step along a diagonal. In the top-left arm, i=0 covers
     * (cx-6, cy-6) to (cx-4, cy-4) and i=5 covers (cx-1, cy-1) to (cx+1, cy+1), so all four arms
     * meet at the centre.
     */
    private static void renderHitMarker(class_4587 matrices, int cx, int cy, float alpha) {
        int color = applyAlpha(hitMarkerKill ? COLOR_KILL : COLOR_HIT, alpha);
        int s = HITMARK_SIZE;
        int t = HITMARK_THICKNESS;

        // Draw as diagonal pixels forming an X
        // Top-left to center
        for (int i = 0; i < s; i++) {
            class_332.method_25294(matrices, cx - s + i,     cy - s + i,     cx - s + i + t, cy - s + i + t, color);
        }
        // Top-right to center
        for (int i = 0; i < s; i++) {
            class_332.method_25294(matrices, cx + s - i - t, cy - s + i,     cx + s - i,     cy - s + i + t, color);
        }
        // Bottom-left to center
        for (int i = 0; i < s; i++) {
            class_332.method_25294(matrices, cx - s + i,     cy + s - i - t, cx - s + i + t, cy + s - i,     color);
        }
        // Bottom-right to center
        for (int i = 0; i < s; i++) {
            class_332.method_25294(matrices, cx + s - i - t, cy + s - i - t, cx + s - i,     cy + s - i,     color);
        }
    }

    private static void renderReloadProgress(class_4587 matrices, int cx, int cy, float progress) {
        // Circular arc-like segmented ring around crosshair
        int radius = 16;
        int segments = 16;
        // Truncation fills whole segments only; for example, a progress of 0.5 fills 8 of the 16
        // and 1.0 fills all of them.
        int filled = (int) (progress * segments);

        for (int i = 0; i < segments; i++) {
            // The -π/2 offset puts segment 0 at (cx, cy-16), directly above the centre. Since
            // screen y grows downward, rising angles run clockwise.
            double angle = 2 * Math.PI * i / segments - Math.PI / 2;
            int px = cx + (int)(Math.cos(angle) * radius);
            int py = cy + (int)(Math.sin(angle) * radius);
            int color = i < filled ? COLOR_RELOAD_FG : COLOR_RELOAD_BG;
            class_332.method_25294(matrices, px, py, px + 2, py + 2, color);
        }
    }

    // ---- Color helpers ----

    private static int applyAlpha(int color, float alpha) {
        // Only the alpha byte is scaled; for example, COLOR_DOT's 0xEE (238) at 0.5 becomes 119.
        int a = (int)(((color >> 24) & 0xFF) * alpha);
        return (a << 24) | (color & 0x00FFFFFF);
    }

    private static int blendColor(int c1, int c2, float t) {
        // Each channel is interpolated on its own. At t = 0.25 from COLOR_NORMAL to COLOR_EMPTY,
        // alpha goes 221 + (204 - 221) * 0.25 = 216.75, which truncates to 216.
        int a1 = (c1 >> 24) & 0xFF, r1 = (c1 >> 16) & 0xFF, g1 = (c1 >> 8) & 0xFF, b1 = c1 & 0xFF;
        int a2 = (c2 >> 24) & 0xFF, r2 = (c2 >> 16) & 0xFF, g2 = (c2 >> 8) & 0xFF, b2 = c2 & 0xFF;
        int a = (int)(a1 + (a2 - a1) * t);
        int r = (int)(r1 + (r2 - r1) * t);
        int g = (int)(g1 + (g2 - g1) * t);
        int b = (int)(b1 + (b2 - b1) * t);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }
}
