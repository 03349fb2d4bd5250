/*
 * Loads one keyframe animation from a bundled emote JSON and plays it on player models through a
 * per-player animation layer. init must succeed before play does anything, because play checks the
 * available flag and the parsed template. Layers are created lazily on the first play for a UUID
 * and kept in a shared map. stop, isPlaying, removePlayer and cleanup only look up or drop those
 * map entries. Any failure is caught and logged, so a failure only means no animation runs.
 */
package com.daldelin.gunsmith.client.animation;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import io.github.kosmx.emotes.server.serializer.UniversalEmoteSerializer;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_742;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Plays the gun reload .json emote via PlayerAnimator on player models.
 * Uses UniversalEmoteSerializer to read the .json (Emotecraft format).
 * All operations wrapped in try/catch - if anything fails, no animation plays.
 */
public class ReloadEmotePlayer {

    private static final Logger LOGGER = LoggerFactory.getLogger("DaldelinGunsmith");

    /**
     * Template parsed once by init; play never changes it and only builds modified copies of it.
     */
    private static KeyframeAnimation reloadAnimation = null;
    /**
     * Set true only after a non-empty parse, so it stays false if the resource is absent, holds no
     * animations, or reading throws.
     */
    private static boolean available = false;
    /**
     * One layer per player UUID, so repeated plays for the same player reuse the layer already
     * added to that player's stack instead of adding another.
     */
    private static final Map<UUID, ModifierLayer<IAnimation>> layers = new HashMap<>();

    public static void init() {
        try {
            // The inner try-with-resources closes the stream on every path, and the outer catch
            // turns I/O or parse errors into a warning that leaves available false.
            try (InputStream stream = ReloadEmotePlayer.class.getResourceAsStream(
                    "/assets/votivegunsmith/emotes/gun_reload.json")) {
                if (stream == null) {
                    return; // File not found
                }

                List<KeyframeAnimation> emotes = UniversalEmoteSerializer.readData(
                        stream, null, "json");

                if (emotes != null && !emotes.isEmpty()) {
                    // Only the first animation in the file is used; any others it contains are
                    // ignored.
                    reloadAnimation = emotes.get(0);
                    available = true;
                }
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to load reload emote", e);
        }
    }

    public static void clearAll() {
        // Empties only the lookup map; layers already added to player animation stacks are not
        // removed from those stacks here.
        layers.clear();
    }

    public static boolean isAvailable() {
        return available;
    }

    private static ModifierLayer<IAnimation> getOrCreateLayer(class_742 player) {
        UUID uuid = player.method_5667();
        ModifierLayer<IAnimation> layer = layers.get(uuid);

        // A layer is built and added at priority 500 only when none is mapped yet. It is stored
        // only after addAnimLayer succeeds, so if registration throws, null is returned, nothing
        // is cached, and the next play tries again.
        if (layer == null) {
            try {
                layer = new ModifierLayer<>();
                AnimationStack stack = PlayerAnimationAccess.getPlayerAnimLayer(player);
                stack.addAnimLayer(500, layer);
                layers.put(uuid, layer);
            } catch (Exception e) {
                LOGGER.debug("Animation error", e);
                return null;
            }
        }

        return layer;
    }

    /**
     * Plays the reload animation on a player model.
     */
    public static void play(class_742 player) {
        if (!available || reloadAnimation == null) return;

        try {
            ModifierLayer<IAnimation> layer = getOrCreateLayer(player);
            if (layer == null) return;

            // A fresh mutable copy on each call keeps the head change out of the shared template.
            // Each play wraps the built copy in a new KeyframeAnimationPlayer, replacing whatever
            // the layer was running, so a replay restarts from the beginning.
            KeyframeAnimation.AnimationBuilder builder = reloadAnimation.mutableCopy();
            builder.head.setEnabled(false); // Leave the head out of the animation

            KeyframeAnimation animation = builder.build();
            layer.setAnimation(new KeyframeAnimationPlayer(animation));

        } catch (Exception e) {
            LOGGER.debug("Animation error", e);
        }
    }

    /**
     * Stops the reload animation on a player model.
     */
    public static void stop(class_742 player) {
        // Only looks the layer up and never creates one, so stopping a player who was never played
        // on does nothing.
        ModifierLayer<IAnimation> layer = layers.get(player.method_5667());
        if (layer != null) {
            try {
                layer.setAnimation(null);
            } catch (Exception e) {
                LOGGER.debug("Animation error", e);
            }
        }
    }

    public static boolean isPlaying(UUID uuid) {
        ModifierLayer<IAnimation> layer = layers.get(uuid);
        // False for a UUID with no layer; otherwise the answer comes from the layer's own
        // isActive.
        return layer != null && layer.isActive();
    }

    public static void removePlayer(UUID uuid) {
        layers.remove(uuid);
    }

    public static void cleanup(Set<UUID> activeUUIDs) {
        // Keeps only entries whose UUID is in activeUUIDs; an empty set drops every entry.
        layers.keySet().removeIf(uuid -> !activeUUIDs.contains(uuid));
    }
}
