/*
 * Checks that another player with the VOTIVEGUNSMITH_RELOADING tag gets a reload emote that
 * animates both arms but not the head. The emote stops once the tag is gone, and a player who
 * leaves is dropped from ReloadEmotePlayer.
 */
package com.daldelin.gunsmith.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldelin.gunsmith.client.animation.ReloadEmotePlayer;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class ReloadEmoteTest extends GameSession {
    /**
     * A name-based UUID from the UTF-8 bytes of the name, the same on every run.
     */
    static final UUID BOB = UUID.nameUUIDFromBytes("Bob".getBytes(StandardCharsets.UTF_8));

    @Test
    void reloadingPlayersPlayTheEmoteWithoutTheHeadUntilTheTagGoes() {
        List<String> out = run("player Bob VOTIVEGUNSMITH_RELOADING", "tick", "frame");
        String line = out.stream().filter(l -> l.startsWith("animation Bob")).findFirst().orElseThrow(() -> new AssertionError(out));
        assertTrue(line.contains("rightArm") && line.contains("leftArm") && !line.contains("head"), line);
        assertEquals(0, countStarting(run("player Bob", "tick", "frame"), "animation Bob"));
        assertFalse(ReloadEmotePlayer.isPlaying(BOB));
    }

    @Test
    void departedPlayersAreDropped() {
        run("player Bob VOTIVEGUNSMITH_RELOADING", "tick");
        assertTrue(ReloadEmotePlayer.isPlaying(BOB));
        run("leave Bob", "tick");
        assertFalse(ReloadEmotePlayer.isPlaying(BOB));
    }
}
