/*
 * Drives the game through GameSession commands to check aiming and shooting. Holding use zooms the
 * field of view and shows an aim dot. The attack input sends an aim_state packet for a loaded gun.
 * An empty gun dry-fires at a limited rate and flashes the crosshair red. Each test reads printed
 * lines such as sound, send and fov, or HUD pixels from the last frame.
 */
package com.daldelin.gunsmith.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class AimAndShootTest extends GameSession {
    static final String DRY_FIRE = "sound minecraft:ui.button.click 0.60 0.40";

    @Test
    void aimingZoomsShowsTheDotAndEasesOut() {
        double fov = numbers(run("hold SHTYCHER VOTIVEGUNSMITH_LOADED", "press use", "tick 20", "frame"), "fov")[0];
        // Full aim gives 70 / 1.5 = 46.67, so after twenty ticks of aim the fov must lie above
        // that, still easing in. The bound of 60 requires the zoom to be well under way.
        assertTrue(fov < 60 && fov > 46.67, "fov " + fov);
        assertTrue(red(pixel(CX, CY)) > 200, "aim dot");
        run("release use", "tick");
        assertTrue(DaldelinGunsmithClient.aimProgress > 0, "eases out");
        // A bare hold empties the hand, and the assertion needs aim progress to drop to zero in
        // that single tick instead of easing out.
        run("hold", "tick");
        assertEquals(0.0f, DaldelinGunsmithClient.aimProgress, "no gun: reset at once");
    }

    @Test
    void fullAimDividesTheFovByOneAndAHalf() {
        assertEquals(70 / 1.5, numbers(run("hold DROBOVIK VOTIVEGUNSMITH_LOADED", "press use", "tick 200", "frame"), "fov")[0], 0.05);
    }

    @Test
    void attackWithALoadedGunSendsTheShotInsteadOfSwinging() {
        List<String> out = run("hold SHTYCHER VOTIVEGUNSMITH_LOADED", "tick", "click attack", "click attack", "tick");
        // The gun counts as empty at once, so the second press in the same tick dry-fires.
        assertEquals(List.of("send votivegunsmith:aim_state 01010100000000", DRY_FIRE), out);
        assertEquals(List.of("swing main_hand"), run("hold STICK", "tick", "click attack", "tick"));
    }

    @Test
    void shotCarriesGroundMovementAndAimTicksThenRestartsAim() {
        List<String> out = run("hold SHTYCHER VOTIVEGUNSMITH_LOADED", "ground no", "move 1 0", "press use", "tick 5",
                "click attack", "tick");
        assertEquals(1, count(out, "send votivegunsmith:aim_state 01000000000005"), out::toString);
        assertEquals(1, DaldelinGunsmithClient.aimTicks, "aim counts again from the shot");
    }

    @Test
    void emptyGunDryFiresAtMostOncePerTenTicksAndFlashesTheCrosshair() {
        List<String> out = run("hold SHTYCHER", "tick", "click attack", "tick", "frame");
        assertTrue(out.contains(DRY_FIRE), out::toString);
        assertTrue(out.stream().noneMatch(l -> l.startsWith("send")));
        int bar = pixel(CX + 27, CY);
        assertTrue(red(bar) - green(bar) > 50, "red flash");
        // A dry fire holds the next one back. Nine ticks later a click still makes no sound. One
        // more tick makes ten, and then the click sounds again.
        assertEquals(0, count(run("click attack", "tick 9"), DRY_FIRE));
        assertEquals(1, count(run("click attack", "tick"), DRY_FIRE));
    }
}
