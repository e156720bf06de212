package dev.muon.otherworld.mixin.compat.irons_spellbooks;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import io.redspace.ironsspellbooks.api.util.Utils;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = Utils.class, remap = false)
public class UtilsMixin {

    /**
     * Replaces the original soft-cap result completely; the original value is ignored.
     */
    @ModifyReturnValue(method = "softCapFormula(D)D", at = @At("RETURN"))
    private static double modifySoftCapFormula(double original, double x) {
        // Values up to 1.3, zero and negatives included, pass through unchanged.
        if (x <= 1.3) {
            return x; // Below soft cap, no change
        }

        // Progressive scaling based on how far beyond the soft cap we are
        double diminishingPart = 0.5 * (1.0 - 1.0 / (1.0 + (x - 1.3) * 2.0));
        double result = 1.3 + diminishingPart;

        // The curve stays below 1.8 anyway, so this cap only guards the limit.
        return Math.min(result, 1.8); // Cap at 1.8
    }
}
