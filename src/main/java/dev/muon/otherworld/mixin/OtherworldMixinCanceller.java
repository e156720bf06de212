/*
 * Tells the MixinSquared loader to drop one mixin class, matched by its exact fully qualified
 * name; every other mixin is left to apply as usual.
 */
package dev.muon.otherworld.mixin;

import com.bawnorton.mixinsquared.api.MixinCanceller;

import java.util.List;

/**
 * Cancels Pehkui's ThreadSafeScaledEntityMixin.
 */
public class OtherworldMixinCanceller implements MixinCanceller {

    @Override
    public boolean shouldCancel(List<String> targetClassNames, String mixinClassName) {
        return "virtuoel.pehkui.mixin.ThreadSafeScaledEntityMixin".equals(mixinClassName);
    }
}
