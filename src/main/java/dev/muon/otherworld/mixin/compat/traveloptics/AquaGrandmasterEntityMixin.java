/*
 * Intercepts the Aqua Grandmaster's mobInteract at its head. When the entity's level reports
 * m_5776_() as true, it returns the NeutralWizard parent's m_6071_ result for the same player and
 * hand, and the entity's own interaction code is skipped. The mixin extends NeutralWizard and
 * implements IMerchantWizard so that it can call super's method, and the constructor just forwards
 * to that superclass.
 */
package dev.muon.otherworld.mixin.compat.traveloptics;

import com.gametechbc.traveloptics.entity.mobs.aqua_grandmaster.AquaGrandmasterEntity;

import io.redspace.ironsspellbooks.entity.mobs.abstract_spell_casting_mob.NeutralWizard;
import io.redspace.ironsspellbooks.entity.mobs.wizards.IMerchantWizard;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = AquaGrandmasterEntity.class)
public abstract class AquaGrandmasterEntityMixin extends NeutralWizard implements IMerchantWizard {
    protected AquaGrandmasterEntityMixin(EntityType<? extends PathfinderMob> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    @Inject(method = "mobInteract", at = @At("HEAD"), cancellable = true)
    private void preventClientCme(Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResult> callback) {
        // setReturnValue also cancels mobInteract, so nothing after HEAD runs. When m_5776_() is
        // false the callback is left untouched and mobInteract runs as written.
        if (this.m_9236_().m_5776_()) {
            // on the client, skip the entity's own handling and use the parent interaction instead
            callback.setReturnValue(super.m_6071_(player, hand));
        }
    }
}
