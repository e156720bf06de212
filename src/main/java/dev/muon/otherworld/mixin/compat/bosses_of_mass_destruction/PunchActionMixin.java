/*
 * Wraps the gauntlet's doHurtTarget call inside PunchAction.testEntityImpact so each target takes
 * punch damage at most once per GauntletDamageThrottle cooldown window.
 */
package dev.muon.otherworld.mixin.compat.bosses_of_mass_destruction;

import com.cerbon.bosses_of_mass_destruction.entity.custom.gauntlet.GauntletEntity;
import com.cerbon.bosses_of_mass_destruction.entity.custom.gauntlet.PunchAction;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.muon.otherworld.compat.GauntletDamageThrottle;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = PunchAction.class, remap = false)
public class PunchActionMixin {

    @WrapOperation(method = "testEntityImpact",
            at = @At(value = "INVOKE", target = "Lcom/cerbon/bosses_of_mass_destruction/entity/custom/gauntlet/GauntletEntity;doHurtTarget(Lnet/minecraft/world/entity/Entity;)Z"),
            remap = true)
    private boolean otherworld$throttlePunchDamage(GauntletEntity instance, Entity entity, Operation<Boolean> original) {
        // Returning false skips the damage call entirely and reports no hit to testEntityImpact.
        if (GauntletDamageThrottle.shouldSkip(entity)) return false;
        // The hit is stamped before the damage call, so the cooldown starts even if doHurtTarget
        // returns false.
        GauntletDamageThrottle.recordHit(entity);
        return original.call(instance, entity);
    }
}
