/*
 * Wraps every Level.setBlock call in the venomous rift spell's onCast so that a placement needs
 * the caster's permission to destroy the block already at pos. When m_5776_() is true the
 * placement goes through unguarded. Otherwise the LivingEntity local captured from onCast must
 * pass the block state's canEntityDestroy check, and Forge's destroy-block event must not be
 * cancelled. If either check fails, false is returned and the block stays as it was.
 */
package dev.muon.otherworld.mixin.compat.traveloptics;

import com.gametechbc.traveloptics.spells.nature.VenomousRiftSpell;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.ForgeEventFactory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = VenomousRiftSpell.class, remap = false)
public abstract class VenomousRiftSpellMixin {
    @WrapOperation(
        method = "onCast",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/level/Level;setBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;I)Z"
        ),
        remap = true
    )
    private boolean otherworld$guardSetBlock(Level level, BlockPos pos, BlockState newState, int flags, Operation<Boolean> original, @Local LivingEntity entity) {
        if (level.m_5776_()) return original.call(level, pos, newState, flags);
        // A null caster local refuses the placement rather than skipping the checks.
        if (entity == null) return false;
        BlockState state = level.m_8055_(pos);
        // && short-circuits, so Forge listeners see the event only for blocks the caster could
        // destroy. The flags value is passed through unchanged.
        if (state.canEntityDestroy(level, pos, entity)
                && ForgeEventFactory.onEntityDestroyBlock(entity, pos, state)) {
            return original.call(level, pos, newState, flags);
        }
        return false;
    }
}
