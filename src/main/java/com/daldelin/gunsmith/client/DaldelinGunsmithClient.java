package com.daldelin.gunsmith.client;

import com.daldelin.gunsmith.client.animation.GunAnimationController;
import com.daldelin.gunsmith.client.animation.RecoilEngine;
import com.daldelin.gunsmith.client.animation.ReloadEmotePlayer;
import com.daldelin.gunsmith.client.network.GunPackets;
import com.daldelin.gunsmith.client.render.CrosshairRenderer;
import com.daldelin.gunsmith.client.render.ScreenEffectsRenderer;
import com.daldelin.gunsmith.client.sound.GunSoundManager;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3675;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import org.lwjgl.glfw.GLFW;

/**
 * Client-side entry point for Daldelin's Gunsmith.
 *
 * <p>Manages all client-side gun state: aiming, reloading, loaded status,
 * recoil, screen effects, and crosshair animation. Registers keybindings,
 * packet receivers, per-tick update logic, and network callbacks.
 *
 * <p>This is the central hub for client-side state that other client
 * components (RecoilEngine, ScreenEffectsRenderer, CrosshairRenderer)
 * query and update.
 *
 * <h3>Tick flow ({@code onClientTick}):</h3>
 * <ol>
 *   <li>Check if holding SHTYCHER or DROBOVIK → if not, reset aiming/reloading</li>
 *   <li>Sync loaded state from NBT (VOTIVEGUNSMITH_LOADED)</li>
 *   <li>Track ADS progress (EMA filter toward 20 ticks)</li>
 *   <li>Handle reload key → check local ammo → send reload packet</li>
 *   <li>Tick reload timer (60 ticks) → fire reload complete</li>
 *   <li>Tick all active systems (recoil, screen effects, gun animation, crosshair)</li>
 *   <li>Manage reload emotes for all nearby players</li>
 * </ol>
 *
 * @see RecoilEngine
 * @see ScreenEffectsRenderer
 * @see CrosshairRenderer
 */
public class DaldelinGunsmithClient implements ClientModInitializer {

    /** The mod identifier — used for resource locations, translation keys, and channels. */
    public static final String MOD_ID = "votivegunsmith";

    // ---- Network channels ----
    /** C2S channel: client sends each shot, with its aim state, to the server. */
    public static final class_2960 AIM_STATE_CHANNEL = new class_2960(MOD_ID, "aim_state");
    /** S2C channel: server broadcasts shoot effects to nearby players. */
    public static final class_2960 SHOOT_EFFECT_CHANNEL = new class_2960(MOD_ID, "shoot_effect");
    /** C2S channel: client sends reload request to server. */
    public static final class_2960 RELOAD_CHANNEL = new class_2960(MOD_ID, "reload");

    // ---- Sounds ----
    /** Sound event ID for the gunshot sound effect. */
    public static final class_2960 GUNSHOT_SOUND_ID = new class_2960(MOD_ID, "gunshot");
    /** Sound event ID for the reload sound effect. */
    public static final class_2960 RELOAD_SOUND_ID = new class_2960(MOD_ID, "reload");

    /** The SoundEvent instance for gunshots — used for playSound() calls. */
    public static final class_3414 GUNSHOT_SOUND = class_3414.method_47908(GUNSHOT_SOUND_ID);
    /** The SoundEvent instance for reload sounds — used for playSound() calls. */
    public static final class_3414 RELOAD_SOUND = class_3414.method_47908(RELOAD_SOUND_ID);

    /** Reload duration in ticks (~3 seconds at 20 TPS). Used for timer and progress calculation. */
    private static final int RELOAD_TICK_DURATION = 60;

    // ---- Client-side gun state (local player only) ----

    /** Whether the player is currently holding right-click to aim down sights. */
    public static boolean aiming = false;
    /** Ticks the ADS key has been held, capped at 20 (full zoom reached). */
    public static int aimTicks = 0;
    /** Smoothed ADS progress 0.0–1.0 (EMA filtered, lags behind raw aimTicks slightly). */
    public static float aimProgress = 0.0f;
    /** Previous tick's aim progress — used for sub-tick interpolation. */
    public static float prevAimProgress = 0.0f;

    /** Whether the gun is currently loaded (synced from NBT). Controls shooting ability. */
    public static boolean loaded = true;
    /** Whether the gun is currently in the reload animation sequence. */
    public static boolean reloading = false;
    /** Ticks remaining in the current reload animation. Starts at RELOAD_TICK_DURATION. */
    private static int reloadTicksRemaining = 0;

    /** Cooldown preventing rapid dry-fire spam (10 ticks between allowed dry-fire attempts). */
    private static int dryFireCooldownTicks = 0;

    // ---- Visual systems ----

    /** Local player's recoil engine — applies kick/dip to camera rotation. */
    private static final RecoilEngine recoilEngine = new RecoilEngine();
    /** Local player's screen effects. */
    private static final ScreenEffectsRenderer screenEffects = new ScreenEffectsRenderer();
    /** Local player's first-person gun transforms (fire kick, ADS, lowered and reload poses). */
    private static final GunAnimationController animationController = new GunAnimationController();
    /** Reload sound manager — tracks which reload sound events have fired. */
    private static final GunSoundManager soundManager = new GunSoundManager();

    /** The reload keybinding (default: R). Registered with Fabric's KeyBindingHelper. */
    private static class_304 reloadKey;

    @Override
    public void onInitializeClient() {
        class_2378.method_10230(class_7923.field_41172, GUNSHOT_SOUND_ID, GUNSHOT_SOUND);
        class_2378.method_10230(class_7923.field_41172, RELOAD_SOUND_ID, RELOAD_SOUND);

        reloadKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.votivegunsmith.reload",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_R,
                "category.votivegunsmith"));

        GunPackets.registerClientReceivers();
        ReloadEmotePlayer.init();

        ClientTickEvents.END_CLIENT_TICK.register(this::onClientTick);
        // State is static, so it is cleared on disconnect to keep one session's aim, reload and
        // effects out of the next.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> resetAllState());
    }

    private static void resetAllState() {
        aiming = false;
        aimTicks = 0;
        aimProgress = 0.0f;
        prevAimProgress = 0.0f;
        // loaded defaults to true; the next tick with a gun in hand re-reads it from the item tag.
        loaded = true;
        reloading = false;
        reloadTicksRemaining = 0;
        dryFireCooldownTicks = 0;
        recoilEngine.reset();
        screenEffects.reset();
        animationController.reset();
        CrosshairRenderer.reset();
        ReloadEmotePlayer.clearAll();
    }

    private void onClientTick(class_310 client) {
        class_746 player = client.field_1724;
        if (player == null) return;

        // If rendering applied recoil to the rotation but never restored it,
        // restore it now
        if (recoilEngine != null) {
            recoilEngine.ensureSafe(client.field_1724);
        }

        // Counts down every tick, even with no gun in hand; at 20 TPS the 10-tick value set on dry
        // fire allows one click per half second.
        if (dryFireCooldownTicks > 0) dryFireCooldownTicks--;

        // Всё классовое состояние — только когда в руке SHTYCHER или DROBOVIK.
        // Выход из рук: aiming/aimTicks=0 + остановка reload. loaded/ammo —
        // чисто серверные; мы их не сбрасываем, просто не показываем.
        if (isHoldingGun(player)) {
            // Order matters: loaded is synced before tickReload reads it, so a reload can only
            // start when the held stack lacks the loaded tag.
            syncLoadedState(player);
            tickAiming(client);
            tickReload(client, player);
        } else {
            // Without a gun in hand, zoom drops to 0 at once instead of easing out, and a running
            // reload is abandoned without loading the gun.
            aiming = false;
            aimTicks = 0;
            aimProgress = 0.0f;
            prevAimProgress = 0.0f;
            if (reloading) reloading = false;
        }

        recoilEngine.tick();
        screenEffects.tick();
        animationController.tick();
        CrosshairRenderer.tick();
        tickReloadEmotes(client);

        // Stored before the update so getAimProgress interpolates between the last two ticks;
        // moving it below the update would make that span zero.
        prevAimProgress = aimProgress;
        // EMA-based progress: smooth lag behind aimTicks for natural ease-in/out
        float targetProgress = aiming ? Math.min(aimTicks / 20.0f, 1.0f) : 0.0f;
        // Closes 8% of the remaining gap per tick: from 0 toward full zoom it reaches 0.08 after
        // one tick and about 0.9 after 28 ticks, so it trails aimTicks, which hits 20 in 20 ticks.
        aimProgress += (targetProgress - aimProgress) * 0.08f;
        // Snap to exactly 0 once released; the exponential approach would otherwise never reach
        // it.
        if (!aiming && aimProgress < 0.005f) {
            aimProgress = 0.0f;
        }
    }

    private void syncLoadedState(class_746 player) {
        // Once reloading ends, the next tick takes loaded from the item tag again.
        if (reloading) return; // intentionally deviating from server; don't override
        class_1799 stack = player.method_6047();
        class_2487 nbt = stack.method_7969();
        // Only the presence of the key counts; its stored value is never read. A stack with no NBT
        // reads as unloaded.
        loaded = nbt != null && nbt.method_10545("VOTIVEGUNSMITH_LOADED");
    }

    private void tickAiming(class_310 client) {
        if (client.field_1690.field_1904.method_1434()) {
            aiming = true;
            if (aimTicks < 20) aimTicks++;
        } else if (aiming) {
            aiming = false;
            aimTicks = 0;
        }
    }

    private void tickReload(class_310 client, class_746 player) {
        // A reload starts only on a fresh key press with the gun empty and no reload running;
        // without both ammo items nothing happens, no packet and no sound.
        if (reloadKey.method_1436() && !loaded && !reloading) {
            if (!hasAmmoLocally(player)) return;
            reloading = true;
            reloadTicksRemaining = RELOAD_TICK_DURATION;
            soundManager.resetReloadSounds();
            // The packet goes out as the local countdown starts; the countdown does not wait for a
            // reply.
            GunPackets.sendReloadPacket();
            if (client.field_1687 != null) {
                client.field_1687.method_8486(player.method_23317(), player.method_23318(), player.method_23321(),
                        RELOAD_SOUND, class_3419.field_15248, 1.0f, 1.0f, false);
            }
        }

        if (reloading) {
            // Death cancels the reload without loading the gun.
            if (player.method_29504()) {
                reloading = false;
                reloadTicksRemaining = 0;
                return;
            }
            // Counting down from 60, progress is 1/60 ≈ 0.017 after the first tick and 0.5 at 30
            // remaining; the 60th tick loads the gun.
            reloadTicksRemaining--;
            float progress = getReloadProgress();
            if (client.field_1687 != null) {
                // Sounds are ticked before the completion check, so the final progress of 1.0
                // still reaches the sound manager.
                soundManager.tickReloadSounds(client.field_1687,
                        player.method_23317(), player.method_23318(), player.method_23321(), progress);
            }
            if (reloadTicksRemaining <= 0) {
                loaded = true;
                reloading = false;
            }
        }
    }

    /**
     * Checks MMOItems inventory for required ammo and gunpowder.
     * Prevents a reload animation when ammo is absent (cancelled reload).
     */
    private static boolean hasAmmoLocally(class_746 player) {
        String gunType = getGunType(player);
        if (gunType == null) return false;

        String bulletId = "SHTYCHER_BULLET";
        String powderId = "SHTYCHER_POWDER";

        boolean bullet = false;
        boolean powder = false;

        // Scans every slot and returns as soon as both the bullet and powder ids have been seen;
        // false if either is absent. Stacks without MMOITEMS_ITEM_ID are ignored.
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 s = player.method_31548().method_5438(i);
            if (s.method_7960()) continue;
            class_2487 n = s.method_7969();
            if (n == null || !n.method_10545("MMOITEMS_ITEM_ID")) continue;
            String id = n.method_10558("MMOITEMS_ITEM_ID");
            if (bulletId.equals(id)) bullet = true;
            if (powderId.equals(id)) powder = true;
            if (bullet && powder) return true;
        }
        return false;
    }

    /**
     * Mirrors each player's main-hand reload tag into an emote, starting or stopping only on a
     * change so an emote isn't restarted every tick. The local player is in this list too.
     */
    private void tickReloadEmotes(class_310 client) {
        if (!ReloadEmotePlayer.isAvailable() || client.field_1687 == null) return;
        Set<UUID> activeUUIDs = new HashSet<>();
        for (class_742 player : client.field_1687.method_18456()) {
            activeUUIDs.add(player.method_5667());
            class_1799 stack = player.method_6047();
            class_2487 nbt = stack.method_7960() ? null : stack.method_7969();
            boolean hasReloadTag = nbt != null && nbt.method_10545("VOTIVEGUNSMITH_RELOADING");
            if (hasReloadTag && !ReloadEmotePlayer.isPlaying(player.method_5667())) {
                ReloadEmotePlayer.play(player);
            } else if (!hasReloadTag && ReloadEmotePlayer.isPlaying(player.method_5667())) {
                ReloadEmotePlayer.stop(player);
            }
        }
        // Only players present this tick are passed on, so emotes of players no longer in the
        // world can be dropped.
        ReloadEmotePlayer.cleanup(activeUUIDs);
    }

    /** Handles a shoot input: sends the shot when loaded, otherwise a throttled dry-fire click. */
    public static void onShootPressed() {
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        if (player == null) return;

        // loaded is cleared locally at once, so a second press before the next sync dry-fires
        // instead of sending another shot.
        if (loaded && !reloading) {
            // Riding counts as grounded when the vehicle is on the ground.
            boolean grounded = player.method_24828()
                    || (player.method_5765() && player.method_5854().method_24828());
            boolean stationary = !isPlayerMoving(player);
            // aimTicks is sent before being zeroed, so the packet carries how long aim was held up
            // to this shot.
            GunPackets.sendShootPacket(grounded, stationary, aimTicks);
            loaded = false;
            aiming = false;
            aimTicks = 0;
        } else if (!reloading && client.field_1687 != null && dryFireCooldownTicks <= 0) {
            dryFireCooldownTicks = 10;
            GunSoundManager.playDryFire(client.field_1687,
                    player.method_23317(), player.method_23318(), player.method_23321());
            CrosshairRenderer.onDryFire();
        }
    }

    /** Local recoil and screen effects for a confirmed shot. Без звука. */
    public static void onLocalShotConfirmed() {
        recoilEngine.fire();
        screenEffects.onFire();
        animationController.onFire();
    }

    /** Hit marker pulse — called when the result of a shot arrives. */
    public static void onHitConfirmed(boolean entityHit) {
        CrosshairRenderer.onHit(false);
    }

    public static RecoilEngine getRecoilEngine() { return recoilEngine; }
    public static ScreenEffectsRenderer getScreenEffects() { return screenEffects; }
    public static GunAnimationController getAnimationController() { return animationController; }

    public static boolean isHoldingGun() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return false;
        return isHoldingGun(client.field_1724);
    }

    public static boolean isHoldingGun(class_746 player) {
        return getGunType(player) != null;
    }

    public static String getGunType(class_746 player) {
        class_1799 stack = player.method_6047();
        if (stack.method_7960()) return null;
        class_2487 nbt = stack.method_7969();
        if (nbt == null) return null;
        String id = nbt.method_10558("MMOITEMS_ITEM_ID");
        // Only these two exact item ids count as guns; any other item, an empty hand or a stack
        // without NBT gives null, which isHoldingGun treats as unarmed.
        if ("SHTYCHER".equals(id)) return "SHTYCHER";
        if ("DROBOVIK".equals(id)) return "DROBOVIK";
        return null;
    }

    public static String getGunType() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return null;
        return getGunType(client.field_1724);
    }

    public static boolean isAiming() { return aiming; }
    public static boolean isLoaded() { return loaded; }
    public static boolean isReloading() { return reloading; }

    public static float getAimProgress(float tickDelta) {
        // Example: prev 0.2, current 0.3, tickDelta 0.5 gives 0.25.
        return prevAimProgress + (aimProgress - prevAimProgress) * tickDelta;
    }

    public static float getReloadProgress() {
        // Outside a reload this is 1.0 when loaded and 0.0 when empty.
        if (!reloading) return loaded ? 1.0f : 0.0f;
        return 1.0f - (float) reloadTicksRemaining / RELOAD_TICK_DURATION;
    }

    private static boolean isPlayerMoving(class_746 p) {
        // Reads the player's forward and sideways movement input, so being pushed with no input
        // still counts as stationary.
        return p.field_3913.field_3905 != 0 || p.field_3913.field_3907 != 0;
    }
}
