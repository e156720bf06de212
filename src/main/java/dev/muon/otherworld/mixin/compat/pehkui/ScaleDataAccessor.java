/*
 * Exposes ScaleData's private interpolation fields as getters, so ScaleUtilsMixin can tell whether
 * a scale is idle without calling tick.
 */
package dev.muon.otherworld.mixin.compat.pehkui;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import virtuoel.pehkui.api.ScaleData;

@Mixin(value = ScaleData.class, remap = false)
public interface ScaleDataAccessor {
    @Accessor("baseScale")
    float getBaseScaleField();

    @Accessor("prevBaseScale")
    float getPrevBaseScaleField();

    @Accessor("initialScale")
    float getInitialScaleField();

    @Accessor("targetScale")
    float getTargetScaleField();

    @Accessor("scaleTicks")
    int getScaleTicksField();
}
