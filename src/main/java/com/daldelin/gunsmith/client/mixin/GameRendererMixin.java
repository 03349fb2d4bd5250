/*
 * Changes how the game renderer draws the view while a gun is used. The getFov hook scales the
 * returned field of view down as aim progress rises. The renderWorld hooks work as a pair: HEAD
 * adds the recoil engine's visual pitch and yaw offsets to the local player's angles and saves the
 * originals, and RETURN writes the originals back. The offsets therefore affect only that frame's
 * rendering. The recoil engine is told each step through markApplied and markRemoved.
 */
package com.daldelin.gunsmith.client.mixin;

import com.daldelin.gunsmith.client.DaldelinGunsmithClient;
import com.daldelin.gunsmith.client.animation.RecoilEngine;

import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_757.class)
public abstract class GameRendererMixin {

    /**
     * Per-instance fields carry the offsets and saved angles from the HEAD hook to the RETURN hook
     * of the same renderWorld call.
     */
    @Unique
    private float votivegunsmith_pitchOffset = 0.0f;
    @Unique
    private float votivegunsmith_yawOffset = 0.0f;
    @Unique
    private float votivegunsmith_savedPitch = 0.0f;
    @Unique
    private float votivegunsmith_savedYaw = 0.0f;
    /**
     * True only between a HEAD hook that changed the angles and the RETURN hook that restores
     * them.
     */
    @Unique
    private boolean votivegunsmith_recoilApplied = false;

    @Inject(method = "getFov", at = @At("RETURN"), cancellable = true)
    private void votivegunsmith_modifyFov(class_4184 camera, float tickDelta, boolean changingFov,
                                          CallbackInfoReturnable<Double> cir) {
        float aimProgress = DaldelinGunsmithClient.getAimProgress(tickDelta);
        // Below 0.001 the vanilla FOV is left untouched. At full aim, progress 1 gives a
        // zoomFactor of 1.5, so a base FOV of 90 becomes 60; at progress 0.5 the factor is 1.25,
        // giving 72.
        if (aimProgress > 0.001f) {
            double baseFov = cir.getReturnValue();
            // Zoom in while aiming (reduce FOV)
            double zoomFactor = 1.0 + aimProgress * 0.5;
            cir.setReturnValue(baseFov / zoomFactor);
        }
    }

    @Inject(method = "renderWorld", at = @At("HEAD"))
    private void votivegunsmith_applyRecoil(float tickDelta, long limitTime,
                                            class_4587 matrices, CallbackInfo ci) {
        // Cleared before any early return, so a frame without recoil leaves the RETURN hook
        // nothing to undo.
        votivegunsmith_recoilApplied = false;

        RecoilEngine recoilEngine = DaldelinGunsmithClient.getRecoilEngine();
        if (recoilEngine == null || !recoilEngine.isActive()) return;

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;

        // Both offsets are sampled with this frame's tickDelta, so they can change smoothly
        // between ticks.
        votivegunsmith_pitchOffset = recoilEngine.getVisualPitch(tickDelta);
        votivegunsmith_yawOffset = recoilEngine.getVisualYaw(tickDelta);

        // The unmodified angles are read before anything is written, so RETURN can put back
        // exactly these values.
        votivegunsmith_savedPitch = client.field_1724.method_36455();
        votivegunsmith_savedYaw = client.field_1724.method_36454();

        // Apply recoil to camera
        client.field_1724.method_36457(votivegunsmith_savedPitch + votivegunsmith_pitchOffset);
        client.field_1724.method_36456(votivegunsmith_savedYaw + votivegunsmith_yawOffset);
        votivegunsmith_recoilApplied = true;

        // Pass the original angles to the recoil engine
        recoilEngine.markApplied(votivegunsmith_savedPitch, votivegunsmith_savedYaw);
    }

    @Inject(method = "renderWorld", at = @At("RETURN"))
    private void votivegunsmith_removeRecoil(float tickDelta, long limitTime,
                                             class_4587 matrices, CallbackInfo ci) {
        // When HEAD returned early the angles were never changed, and restoring here would
        // overwrite them with saved values left from an earlier frame.
        if (!votivegunsmith_recoilApplied) return;

        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            // Angles are restored before markRemoved, mirroring HEAD, where they are set before
            // markApplied.
            client.field_1724.method_36457(votivegunsmith_savedPitch);
            client.field_1724.method_36456(votivegunsmith_savedYaw);
        }
        votivegunsmith_recoilApplied = false;

        RecoilEngine recoilEngine = DaldelinGunsmithClient.getRecoilEngine();
        if (recoilEngine != null) {
            recoilEngine.markRemoved();
        }
    }
}
