/*
 * Wraps the first-person item draw so the gun animation controller can move one specific item. At
 * HEAD, a main-hand item with a given custom ID in its NBT gets a pushed matrix frame, and the
 * controller's transforms are applied to it. At RETURN, that frame is popped. A flag in the mixin
 * instance links the two hooks, so the matrix stack is popped only when it was pushed.
 */
package com.daldelin.gunsmith.client.mixin;

import com.daldelin.gunsmith.client.DaldelinGunsmithClient;
import com.daldelin.gunsmith.client.animation.GunAnimationController;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_759.class)
public abstract class HeldItemRendererMixin {

    /**
     * Records whether this call pushed, so the RETURN hook pops only a matching push and the
     * matrix stack stays balanced.
     */
    @Unique
    private boolean votivegunsmith_pushed = false;

    @Inject(method = "renderFirstPersonItem", at = @At("HEAD"))
    private void votivegunsmith_preRender(class_742 player, float tickDelta, float pitch,
                                          class_1268 hand, float swingProgress, class_1799 item,
                                          float equipProgress, class_4587 matrices,
                                          class_4597 vertexConsumers, int light, CallbackInfo ci) {
        // Reset at the start of every call, so an early return below can never trigger a pop.
        votivegunsmith_pushed = false;
        if (hand != class_1268.field_5808) return; // Only transform the main hand

        // Items for which method_7960 holds are skipped before their NBT is read.
        if (item.method_7960()) return;

        class_2487 nbt = item.method_7969();
        if (nbt == null) return;

        // The string stored under this NBT key must equal the literal ID. Calling equals on the
        // constant keeps a null result from throwing.
        String itemId = nbt.method_10558("MMOITEMS_ITEM_ID");
        if (!"SHTYCHER".equals(itemId)) return;

        // Get animation controller from the client mod
        GunAnimationController controller = DaldelinGunsmithClient.getAnimationController();
        if (controller == null) return;

        // Pushing before the transforms confines them to this item's draw; the pop at RETURN
        // discards them.
        matrices.method_22903();
        controller.applyTransforms(matrices, tickDelta);
        votivegunsmith_pushed = true;
    }

    @Inject(method = "renderFirstPersonItem", at = @At("RETURN"))
    private void votivegunsmith_postRender(class_742 player, float tickDelta, float pitch,
                                           class_1268 hand, float swingProgress, class_1799 item,
                                           float equipProgress, class_4587 matrices,
                                           class_4597 vertexConsumers, int light, CallbackInfo ci) {
        if (votivegunsmith_pushed) {
            matrices.method_22909();
            votivegunsmith_pushed = false;
        }
    }
}
