/*
 * Checks what client start registers: the two sounds in the sound registry, the reload key in its
 * category, the shoot_effect receiver and the emote player. Also checks that a disconnect drops
 * aim, reload and recoil state, leaves the gun counted as loaded and puts the fov back at 70.
 */
package com.daldelin.gunsmith.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldelin.gunsmith.client.animation.ReloadEmotePlayer;

import java.util.List;

import net.minecraft.class_304;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class StartAndDisconnectTest extends GameSession {

    @Test
    void startRegistersSoundsReloadKeyReceiverAndEmote() {
        assertSame(DaldelinGunsmithClient.GUNSHOT_SOUND, class_7923.field_41172.method_10223(DaldelinGunsmithClient.GUNSHOT_SOUND_ID));
        assertSame(DaldelinGunsmithClient.RELOAD_SOUND, class_7923.field_41172.method_10223(DaldelinGunsmithClient.RELOAD_SOUND_ID));
        assertTrue(class_304.KEYS.stream().anyMatch(k -> k.method_1431().equals("key.votivegunsmith.reload")
                && k.method_1423().equals("category.votivegunsmith")));
        assertTrue(ReloadEmotePlayer.isAvailable());
        List<String> out = run("receive shoot_effect Alice 0 64 0 0 0");
        // A flash at 0, 64 and 0.80 for a shot from 0 64 0 with both angles zero shows that the
        // shoot_effect receiver is registered.
        assertEquals(1, count(out, "particle flash 0.00 64.00 0.80"), out::toString);
    }

    @Test
    void disconnectClearsAimReloadAndRecoil() {
        // Sets up all three states at once: ten ticks of aim, a started reload and a local shot
        // for recoil.
        run("hold SHTYCHER", "give SHTYCHER_BULLET", "give SHTYCHER_POWDER", "press use", "tick 10", "click R", "tick",
                "receive shoot_effect me 0 64 0 0 0");
        assertTrue(DaldelinGunsmithClient.isReloading());
        run("release use", "disconnect");
        assertFalse(DaldelinGunsmithClient.isReloading());
        assertTrue(DaldelinGunsmithClient.isLoaded());
        assertEquals(0, DaldelinGunsmithClient.aimTicks);
        assertFalse(DaldelinGunsmithClient.getRecoilEngine().isActive());
        assertEquals(70.0, numbers(run("frame"), "fov")[0]);
    }
}
