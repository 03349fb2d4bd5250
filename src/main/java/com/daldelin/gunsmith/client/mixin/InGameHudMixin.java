/*
 * While DaldelinGunsmithClient reports that a gun is held, replaces the vanilla crosshair with
 * CrosshairRenderer. Screen effects are drawn after the rest of the HUD's render method has run.
 * Both hooks do nothing when no gun is held.
 */
package com.daldelin.gunsmith.client.mixin;

import com.daldelin.gunsmith.client.DaldelinGunsmithClient;
import com.daldelin.gunsmith.client.render.CrosshairRenderer;
import com.daldelin.gunsmith.client.render.ScreenEffectsRenderer;

import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public abstract class InGameHudMixin {

    @Inject(method = "renderCrosshair", at = @At("HEAD"), cancellable = true)
    private void votivegunsmith_renderCrosshair(class_4587 matrices, CallbackInfo ci) {
        if (DaldelinGunsmithClient.isHoldingGun()) {
            // Cancelling first stops the vanilla crosshair draw. The tick delta is then read from
            // the client because this hook receives only the matrix stack.
            ci.cancel();
            float tickDelta = class_310.method_1551().method_1488();
            CrosshairRenderer.render(matrices, tickDelta);
        }
    }

    @Inject(method = "render", at = @At("RETURN"))
    private void votivegunsmith_renderScreenEffects(class_4587 matrices, float tickDelta, CallbackInfo ci) {
        // Runs at RETURN of render, so the effects draw after everything else that method drew.
        if (DaldelinGunsmithClient.isHoldingGun()) {
            ScreenEffectsRenderer effects = DaldelinGunsmithClient.getScreenEffects();
            if (effects != null) {
                class_310 client = class_310.method_1551();
                // The width and height passed to the effects renderer come from method_22683's
                // method_4486 and method_4502 values on each call.
                int w = client.method_22683().method_4486();
                int h = client.method_22683().method_4502();
                effects.render(matrices, w, h, tickDelta);
            }
        }
    }
}
