/*
 * Wraps every setBlockAndUpdate call in the lava bomb spell's onCast so that placing the new state
 * requires the casting entity to be allowed to destroy the block already there. When m_5776_() is
 * true the placement goes through unchanged. Otherwise the block's canEntityDestroy check and
 * Forge's destroy-block event must both pass, or the call is skipped and false is returned.
 */
package dev.muon.otherworld.mixin.compat.traveloptics;

import com.gametechbc.traveloptics.spells.fire.LavaBombSpell;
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

@Mixin(value = LavaBombSpell.class, remap = false)
public abstract class LavaBombSpellMixin {
    @WrapOperation(
        method = "onCast",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/level/Level;setBlockAndUpdate(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;)Z"
        ),
        remap = true
    )
    private boolean otherworld$guardSetBlockAndUpdate(Level level, BlockPos pos, BlockState newState, Operation<Boolean> original, @Local LivingEntity entity) {
        if (level.m_5776_()) return original.call(level, pos, newState);
        if (entity == null) return false;
        // The check reads the block currently at pos, not newState, so permission is judged on
        // what is being replaced.
        BlockState state = level.m_8055_(pos);
        if (state.canEntityDestroy(level, pos, entity)
                && ForgeEventFactory.onEntityDestroyBlock(entity, pos, state)) {
            return original.call(level, pos, newState);
        }
        return false;
    }
}
