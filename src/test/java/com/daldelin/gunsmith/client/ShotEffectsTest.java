/*
 * Feeds shoot_effect packets to the client through the receive command and checks what comes out:
 * gunshot sounds, particles by impact kind and pellet trails. Only the player's own shots add the
 * extra blast layer, the hit marker, the screen flash and the RecoilEngine kick on the camera and
 * the gun. The receive arguments give the shooter (me or another name), a position and two angles,
 * then optional hit and pellet entries. RecoilEngine is also tested on its own for kick, recovery
 * and settling.
 */
package com.daldelin.gunsmith.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldelin.gunsmith.client.animation.RecoilEngine;

import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;

class ShotEffectsTest extends GameSession {
    /**
     * The blast layer played only for the player's own shots, counted to tell local shots from
     * those of others.
     */
    static final String LOCAL_LAYER = "sound minecraft:entity.firework_rocket.blast 0.35 0.25";

    @Test
    void localShotOnAnEntityGivesEffectsRecoilKickFlashAndHitMarker() {
        List<String> out = run("hold SHTYCHER VOTIVEGUNSMITH_LOADED",
                "receive shoot_effect me 0.5 65.6 0.5 0 0 hit entity 0.5 65.6 5 pellet 0 0 1 5", "frame");
        assertEquals(3, countStarting(out, "sound votivegunsmith:gunshot"));
        assertEquals(1, count(out, LOCAL_LAYER));
        assertEquals(1, countStarting(out, "sound minecraft:field_15224"), "entity hit sound");
        assertEquals(6, countStarting(out, "particle enchanted_hit"), "entity splatter");
        assertTrue(red(pixel(CX - 6, CY - 6)) > 200 && green(pixel(CX - 6, CY - 6)) < 100, "hit marker");
        // The top-left corner is far from the crosshair, so red there can come only from the
        // full-screen flash.
        assertTrue(red(pixel(0, 0)) > 120, "screen flash");
        assertTrue(DaldelinGunsmithClient.getRecoilEngine().isActive());
        assertTrue(numbers(run("tick", "frame"), "item at")[3] < -10, "gun kick tilts the gun");
        run("tick 4", "frame");
        // Five ticks after the shot, one and then four, the flash has faded back to the
        // background.
        assertEquals(BACKGROUND, pixel(0, 0), "flash gone");
    }

    @Test
    void anotherPlayersShotHasNoLocalFeedback() {
        List<String> out = run("hold SHTYCHER VOTIVEGUNSMITH_LOADED", "receive shoot_effect Alice 0 64 0 90 0 hit entity 3 64 0", "frame");
        assertEquals(3, countStarting(out, "sound votivegunsmith:gunshot"));
        assertEquals(0, count(out, LOCAL_LAYER));
        assertFalse(DaldelinGunsmithClient.getRecoilEngine().isActive());
        assertEquals(BACKGROUND, pixel(CX - 6, CY - 6), "no hit marker");
    }

    @Test
    void impactDataAndPelletCountShapeTheEffects() {
        List<String> none = run("receive shoot_effect Alice 0 64 0 0 0");
        assertEquals(1, countStarting(none, "particle flash"));
        assertEquals(0, countStarting(none, "particle cloud"));
        List<String> block = run("receive shoot_effect Alice 0 64 0 0 0 hit block 0 64 4");
        assertEquals(2, countStarting(block, "particle flash"));
        assertEquals(6, countStarting(block, "particle cloud"));
        assertEquals(1, countStarting(block, "sound minecraft:field_14833"), "block hit sound");
        // One pellet: one crit a block from 1.5; several: every 1.5 blocks; under 2 blocks: no trail.
        assertEquals(9, countStarting(run("receive shoot_effect Alice 0 64 0 0 0 pellet 0 0 1 10"), "particle crit"));
        // Two pellets of 10 blocks give 6 crits each, at 1.5, 3 and so on up to 9, for 12 in all.
        assertEquals(12, countStarting(run("receive shoot_effect Alice 0 64 0 0 0 pellet 0 0 1 10 pellet 0.1 0 1 10"), "particle crit"));
        assertEquals(0, countStarting(run("receive shoot_effect Alice 0 64 0 0 0 pellet 0 0 1 1.9"), "particle crit"));
    }

    @Test
    void recoilTurnsTheCameraOnlyWhileTheWorldRenders() {
        List<String> out = run("hold SHTYCHER VOTIVEGUNSMITH_LOADED", "receive shoot_effect me 0 64 0 0 0", "tick", "frame");
        double[] camera = numbers(out, "camera");
        double[] look = numbers(out, "look");
        // After one tick the camera line carries the kick, about five degrees up, since negative
        // pitch is up. The look line stays at zero, so the player's own rotation is untouched.
        assertTrue(camera[0] < -3.5 && camera[0] > -6.5, "kicked up " + camera[0]);
        assertEquals(0.0, look[0]);
        assertEquals(0.0, look[1]);
    }

    @Test
    void ensureSafeRestoresARotationThatRenderingNeverPutBack() {
        class_746 player = class_310.method_1551().field_1724;
        // markApplied records 10 and 20 as applied by rendering. The rotation is then moved to 14
        // and 21, and one tick must put back 10 and 20.
        DaldelinGunsmithClient.getRecoilEngine().markApplied(10f, 20f);
        player.method_36457(14f);
        player.method_36456(21f);
        run("tick");
        assertEquals(10f, player.method_36455());
        assertEquals(20f, player.method_36454());
    }

    @Test
    void recoilKicksRecoversAndSettles() {
        RecoilEngine engine = new RecoilEngine();
        engine.fire();
        for (int i = 0; i < 3; i++) engine.tick();
        float kick = engine.getVisualPitch(1);
        assertTrue(kick < -4.2f && kick > -6.3f, "kick " + kick);
        for (int i = 0; i < 10; i++) engine.tick();
        assertEquals(kick / 2, engine.getVisualPitch(1), 0.3f);
        for (int i = 0; i < 10; i++) engine.tick();
        assertEquals(0f, engine.getVisualPitch(1), 0.01f);
        // After 3 + 10 + 10 = 23 ticks the pitch is back to zero but the engine still counts as
        // active. Only the 24th tick ends it.
        assertTrue(engine.isActive());
        engine.tick();
        assertFalse(engine.isActive());
    }
}
