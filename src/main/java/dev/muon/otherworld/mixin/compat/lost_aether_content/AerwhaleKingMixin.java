/*
 * Wraps the result of AerwhaleKingEntity.hurt. Damage the original rejected is applied anyway
 * through super.m_6469_ when the source carries either of two DamageTypeTags tags, with a cap that
 * depends on isStunned. Accepted hits, and rejected hits without either tag, keep the original
 * result. The shadow methods bind to the target's own bodies.
 */
package dev.muon.otherworld.mixin.compat.lost_aether_content;

import com.legacy.lost_aether.entity.AerwhaleKingEntity;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = AerwhaleKingEntity.class, remap = false)
public class AerwhaleKingMixin extends Entity {
    /**
     * Needed only because the mixin extends Entity.
     */
    public AerwhaleKingMixin(EntityType<?> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    /**
     * Mixin binds this to AerwhaleKingEntity's isStunned, so the throwing body is not what runs.
     */
    @Shadow(remap = false)
    public boolean isStunned() {
        throw new UnsupportedOperationException();
    }

    @ModifyReturnValue(method = "hurt(Lnet/minecraft/world/damagesource/DamageSource;F)Z", at = @At("RETURN"), remap = true)
    private boolean allowProjectileDamage(boolean original, @Local(argsOnly = true) DamageSource source, @Local(argsOnly = true) float amount) {

        // Only a false original result is reconsidered, so an accepted hit is never applied twice.
        // Not stunned: amount times 0.3, capped at 5, so 10 becomes 3 and 40 becomes 5. Stunned:
        // amount capped at 18, so 25 becomes 18. Math.max turns a negative amount into 0.
        if (!original && (source.m_269533_(DamageTypeTags.f_268524_) || source.m_269533_(DamageTypeTags.f_268731_))) {
            // Damage rejected by the original hurt but carrying one of the tags above: apply it anyway,
            // reduced based on stun state
            return !this.isStunned() ? super.m_6469_(source, Math.max(0.0F, Math.min(amount * 0.3F, 5.0F))) : super.m_6469_(source, Math.max(0.0F, Math.min(amount, 18.0F)));
        }

        return original;
    }

    /**
     * Shadows of Entity's abstract members let this class compile; the target provides the real
     * implementations.
     */
    @Shadow
    protected void m_8097_() {
        throw new UnsupportedOperationException();
    }

    @Shadow
    public void m_7378_(CompoundTag pCompound) {
        throw new UnsupportedOperationException();
    }

    @Shadow
    public void m_7380_(CompoundTag pCompound) {
        throw new UnsupportedOperationException();
    }
}
