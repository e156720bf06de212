/*
 * Short-circuits GeoGrandmasterEntity.mobInteract whenever the level's m_5776_() is true. In that
 * case it returns NeutralWizard's m_6071_ result, and the subclass's own interaction body is never
 * run. When m_5776_() is false, the original method runs unchanged.
 */
package dev.muon.otherworld.mixin.compat.gtbcs_geomancy_plus;

import com.gametechbc.gtbcs_geomancy_plus.entity.mobs.geo_grandmaster.GeoGrandmasterEntity;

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

@Mixin(GeoGrandmasterEntity.class)
public abstract class GeoGrandmasterEntityMixin extends NeutralWizard implements IMerchantWizard {

    protected GeoGrandmasterEntityMixin(EntityType<? extends PathfinderMob> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    @Inject(method = "mobInteract", at = @At("HEAD"), cancellable = true)
    private void preventClientCme(Player pPlayer, InteractionHand pHand, CallbackInfoReturnable<InteractionResult> cir) {
        // On a cancellable injector, setReturnValue also cancels the rest of the target method.
        if (m_9236_().m_5776_()) {
            // Inside a mixin, super resolves to the target's superclass, so this bypasses
            // GeoGrandmasterEntity's override.
            cir.setReturnValue(super.m_6071_(pPlayer, pHand));
        }
    }
}
