/*
 * Wraps the arrow instanceof test in the Wither's hurt method. Non-arrows still give false.
 */
package dev.muon.otherworld.mixin;

import com.llamalad7.mixinextras.expression.Definition;
import com.llamalad7.mixinextras.expression.Expression;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.projectile.AbstractArrow;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(WitherBoss.class)
public class WitherBossMixin {

    @WrapOperation(method = "hurt", at = @At(value = "MIXINEXTRAS:EXPRESSION"))
    @Definition(id = "AbstractArrow", type = AbstractArrow.class)
    @Expression("? instanceof AbstractArrow")
    private boolean allowAbstractArrowDamage(Object source, Operation<Boolean> original) {
        boolean isArrow = original.call(source);
        if (isArrow) {
            WitherBoss self = (WitherBoss) (Object) this;
            // For a real arrow, the result is the negation of a fresh m_188499_ draw from the
            // level's f_46441_, so each arrow hit gets its own outcome.
            return !self.m_9236_().f_46441_.m_188499_();
        }
        return false;
    }
}
