/*
 * Exercises the reload of a SHTYCHER. A reload needs an empty gun plus both a bullet and a powder
 * item. It sends a reload packet and plays the reload sound and then phase sounds over about sixty
 * ticks, while a ring and a tilted pose show, and afterwards the gun is loaded. Death cancels it,
 * and an empty gun is held lowered under a reddish crosshair.
 */
package com.daldelin.gunsmith.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class ReloadTest extends GameSession {
    /**
     * Shared setup: a SHTYCHER without the loaded tag, one bullet and one powder, then a single
     * tick before any key press.
     */
    static final String[] EMPTY_GUN_WITH_AMMO = {"hold SHTYCHER", "give SHTYCHER_BULLET", "give SHTYCHER_POWDER", "tick"};

    @Test
    void reloadSendsPlaysPhasesShowsRingAndPoseThenLoads() {
        run(EMPTY_GUN_WITH_AMMO);
        List<String> start = run("click R", "tick");
        assertEquals(List.of("send votivegunsmith:reload 01", "sound votivegunsmith:reload 1.00 1.00",
                "sound minecraft:field_14962 0.50 0.70"), start);
        // One tick plus 29 puts this frame thirty ticks into the reload.
        List<String> middle = run("tick 29", "frame");
        assertTrue(numbers(middle, "item at")[3] > 30, "gun tilted for the reload");
        assertTrue(red(pixel(CX, CY - 16)) > 200, "reload ring filled at the top");
        assertTrue(DaldelinGunsmithClient.isReloading());
        List<String> rest = run("tick 30");
        // Phase sounds are counted across both halves, since some play before the thirty-tick
        // frame and some after it.
        assertEquals(4, countStarting(middle, "sound minecraft:field_1") + countStarting(rest, "sound minecraft:field_1"),
                "the other four phase sounds");
        assertTrue(DaldelinGunsmithClient.isLoaded());
        assertFalse(DaldelinGunsmithClient.isReloading());
        // frame 0.5 renders half a tick on without ticking. The tilt easing back must be under 10,
        // and it must not rise again once the gun is held with the loaded tag.
        double settling = numbers(run("frame 0.5"), "item at")[3];
        double settled = numbers(run("hold SHTYCHER VOTIVEGUNSMITH_LOADED", "tick 3", "frame 0.5"), "item at")[3];
        assertTrue(settling < 10 && Math.abs(settled) < 1, "no second tilt after the reload: " + settling + " then " + settled);
    }

    @Test
    void reloadNeedsAnEmptyGunAndBothAmmoItems() {
        // Neither case prints anything. A bullet without powder, and a loaded gun with powder,
        // both leave R without a packet or a sound.
        assertEquals(List.of(), run("hold SHTYCHER", "give SHTYCHER_BULLET", "tick", "click R", "tick"));
        assertEquals(List.of(), run("hold SHTYCHER VOTIVEGUNSMITH_LOADED", "give SHTYCHER_POWDER", "tick", "click R", "tick"));
        assertFalse(DaldelinGunsmithClient.isReloading());
    }

    @Test
    void deathCancelsTheReloadWithoutLoading() {
        run(EMPTY_GUN_WITH_AMMO);
        run("click R", "tick 5", "die", "tick");
        assertFalse(DaldelinGunsmithClient.isReloading());
        assertFalse(DaldelinGunsmithClient.isLoaded());
    }

    @Test
    void emptyGunIsLoweredWithATintedCrosshair() {
        double loadedTilt = numbers(run("hold SHTYCHER VOTIVEGUNSMITH_LOADED", "tick 60", "frame"), "item at")[3];
        int loadedBar = pixel(CX + 27, CY);
        assertTrue(DaldelinGunsmithClient.isLoaded());
        double emptyTilt = numbers(run("hold SHTYCHER", "tick 60", "frame"), "item at")[3];
        int emptyBar = pixel(CX + 27, CY);
        assertFalse(DaldelinGunsmithClient.isLoaded());
        assertTrue(Math.abs(loadedTilt) < 1 && emptyTilt > 10, loadedTilt + " then " + emptyTilt);
        assertTrue(green(loadedBar) >= red(loadedBar) && red(loadedBar) > 200, "white");
        assertTrue(red(emptyBar) - green(emptyBar) > 10, "reddish");
    }
}
