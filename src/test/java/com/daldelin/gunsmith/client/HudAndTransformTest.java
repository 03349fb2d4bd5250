/*
 * Checks the gun crosshair and the held-item pose through HUD pixels and the printed item
 * transform. The crosshair gap widens with gun type, movement and being airborne, and narrows when
 * aiming. Only a SHTYCHER in the main hand shifts toward the aim pose.
 */
package com.daldelin.gunsmith.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HudAndTransformTest extends GameSession {

    /** How far the right bar of the crosshair starts from the centre, past the aim dot (its outline is one pixel nearer). */
    static int gap() {
        // Starts three pixels right of centre so the aim dot is not taken for the bar, and scans
        // at most 97 pixels.
        for (int x = CX + 3; x < CX + 100; x++) {
            if (pixel(x, CY) != BACKGROUND) return x - CX + 1;
        }
        // Nothing but background in the scanned range.
        return -1;
    }

    @Test
    void gunCrosshairReplacesTheVanillaOneWhileAGunIsHeld() {
        run("frame");
        assertEquals(0xFFFFFFFF, pixel(CX, CY), "vanilla cross");
        run("hold SHTYCHER VOTIVEGUNSMITH_LOADED", "tick", "frame");
        assertEquals(BACKGROUND, pixel(CX, CY), "no dot from the hip");
        assertEquals(22, gap());
    }

    @Test
    void spreadFollowsGunTypeMovementAndAir() {
        run("hold DROBOVIK VOTIVEGUNSMITH_LOADED", "tick 60", "frame");
        assertEquals(26, gap(), 1);
        run("hold SHTYCHER VOTIVEGUNSMITH_LOADED", "move 1 0", "tick 60", "frame");
        assertEquals(34, gap(), 1);
        run("move 0 0", "ground no", "tick 60", "frame");
        assertEquals(40, gap(), 1);
        // A hundred ticks of aim on the ground pull the bar in to a gap of about 4, from 40 in the
        // air.
        run("ground yes", "press use", "tick 100", "frame");
        assertEquals(4, gap(), 1);
    }

    @Test
    void onlyAShtycherInTheMainHandMovesTowardTheAdsPose() {
        double[] hip = numbers(run("hold SHTYCHER VOTIVEGUNSMITH_LOADED", "tick", "frame"), "item at");
        double[] ads = numbers(run("press use", "tick 30", "frame"), "item at");
        assertTrue(Math.abs(hip[0] - 0.56) < 0.02 && ads[0] < 0.25, hip[0] + " then " + ads[0]);
        assertTrue(ads[2] > -0.5, "toward the screen");
        double[] drobovik = numbers(run("hold DROBOVIK VOTIVEGUNSMITH_LOADED", "tick", "frame"), "item at");
        assertEquals(0.56, drobovik[0], 1e-6);
    }
}
