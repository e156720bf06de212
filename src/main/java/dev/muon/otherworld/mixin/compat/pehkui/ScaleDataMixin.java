/*
 * Trims work inside ScaleData: tick is cancelled when the scale is fully at rest, and getScale
 * with a delta of 1 returns a stored value once one exists. A value is stored only after a full
 * getScale call at delta 1, and only when the owning entity was found to be on side 2. The side is
 * worked out once and kept in a byte.
 */
package dev.muon.otherworld.mixin.compat.pehkui;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import virtuoel.pehkui.api.ScaleData;

@Mixin(value = ScaleData.class, remap = false)
public abstract class ScaleDataMixin {

    @Shadow private float cachedScale;
    @Shadow private float baseScale;
    @Shadow private float prevBaseScale;
    @Shadow private float initialScale;
    @Shadow private float targetScale;
    @Shadow private int scaleTicks;

    // 0 = not yet known, 1 = client side, 2 = server side
    @Unique
    private byte otherworld$isClient = 0;

    @Shadow public abstract Entity getEntity();

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void otherworld$skipIdleTick(CallbackInfo ci) {
        // Idle means base, previous base and initial all equal target and no ticks remain. For
        // example, all four at 1.0 with scaleTicks 0 cancels, while a target of 2.0 with base 1.0
        // lets the tick run.
        if (baseScale == targetScale && prevBaseScale == baseScale && initialScale == targetScale && scaleTicks == 0) {
            ci.cancel();
        }
    }

    @Inject(method = "getScale(F)F", at = @At("HEAD"), cancellable = true)
    private void otherworld$optimizeGetScale(float delta, CallbackInfoReturnable<Float> cir) {
        // NaN in cachedScale marks that nothing is stored; any delta other than exactly 1.0 always
        // runs the full method.
        if (delta == 1.0f && !Float.isNaN(this.cachedScale)) {
            cir.setReturnValue(this.cachedScale);
        }
    }

    @Inject(method = "getScale(F)F", at = @At("RETURN"))
    private void otherworld$cacheScaleForPlayers(float delta, CallbackInfoReturnable<Float> cir) {
        if (delta == 1.0f && Float.isNaN(this.cachedScale)) {
            if (otherworld$isClient == 0) {
                Entity e = this.getEntity();
                if (e != null) {
                    // Side is decided from e.m_9236_().m_5776_(): true stores 1, false stores 2.
                    // If getEntity returns null the byte stays 0 and the check is repeated on the
                    // next delta-1 call.
                    otherworld$isClient = (byte) (e.m_9236_().m_5776_() ? 1 : 2);
                }
            }
            // Only side 2 keeps the result; on side 1, or while the side is still unknown, every
            // delta-1 call computes the full value.
            if (otherworld$isClient == 2) {
                this.cachedScale = cir.getReturnValue();
            }
        }
    }
}
