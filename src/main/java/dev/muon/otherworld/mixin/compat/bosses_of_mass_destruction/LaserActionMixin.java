/*
 * Intercepts each call that LaserAction.applyLaserToEntities makes to
 * GauntletEntity.getAttributeValue. For the attribute Attributes.f_22281_, the laser gets
 * m_22115_() from the gauntlet's own attribute instance instead. Every other attribute passes
 * straight through to the wrapped call.
 */
package dev.muon.otherworld.mixin.compat.bosses_of_mass_destruction;

import com.cerbon.bosses_of_mass_destruction.entity.custom.gauntlet.GauntletEntity;
import com.cerbon.bosses_of_mass_destruction.entity.custom.gauntlet.LaserAction;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = LaserAction.class, remap = false)
public class LaserActionMixin {

    @WrapOperation(method = "applyLaserToEntities", at = @At(value = "INVOKE", target = "Lcom/cerbon/bosses_of_mass_destruction/entity/custom/gauntlet/GauntletEntity;getAttributeValue(Lnet/minecraft/world/entity/ai/attributes/Attribute;)D"), remap = true)
    private double otherworld$useBaseValueForLaserReduction(GauntletEntity entity, Attribute attribute, Operation<Double> original) {
        // Identity comparison is enough because registered attributes are singletons, so only this
        // one attribute is diverted.
        if (attribute == Attributes.f_22281_) {
            AttributeInstance inst = entity.m_21051_(Attributes.f_22281_);
            // If the gauntlet has no instance for this attribute, the wrapped call still supplies
            // the value.
            return inst != null ? inst.m_22115_() : original.call(entity, attribute);
        }
        return original.call(entity, attribute);
    }

}
