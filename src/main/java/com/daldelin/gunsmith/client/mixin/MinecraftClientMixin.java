package com.daldelin.gunsmith.client.mixin;

import com.daldelin.gunsmith.client.DaldelinGunsmithClient;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_310.class)
public abstract class MinecraftClientMixin {

    /**
     * The attack input is the shoot input while a gun is held: it goes to onShootPressed and
     * vanilla's attack is cancelled, so the gun never swings or hits.
     */
    @Inject(method = "doAttack", at = @At("HEAD"), cancellable = true)
    private void votivegunsmith_shoot(CallbackInfoReturnable<Boolean> cir) {
        if (DaldelinGunsmithClient.isHoldingGun()) {
            DaldelinGunsmithClient.onShootPressed();
            cir.setReturnValue(false);
        }
    }
}
