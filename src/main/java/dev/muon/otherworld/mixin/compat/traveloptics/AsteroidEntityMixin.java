/*
 * Wraps each Level.setBlock call inside the asteroid's handleBlockBreakingAndReplacing so that
 * replacing a block depends on the asteroid's owner. When m_5776_() is true the call passes
 * straight through. Otherwise the owner must be a LivingEntity, the block currently at pos must
 * allow that owner to destroy it, and Forge's entity-destroy-block event must not be cancelled. A
 * refused placement returns false to the caller, the same value setBlock gives when nothing
 * changes.
 */
package dev.muon.otherworld.mixin.compat.traveloptics;

import com.gametechbc.traveloptics.entity.projectiles.asteroid.AsteroidEntity;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.ForgeEventFactory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = AsteroidEntity.class, remap = false)
public abstract class AsteroidEntityMixin {
    /**
     * remap = true here lets the Minecraft setBlock target resolve even though the class-level
     * annotation sets remap = false.
     */
    @WrapOperation(
        method = "handleBlockBreakingAndReplacing",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;setBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;I)Z"),
        remap = true
    )
    private boolean otherworld$guardSetBlock(Level level, BlockPos pos, BlockState newState, int flags, Operation<Boolean> original) {
        if (level.m_5776_()) return original.call(level, pos, newState, flags);
        // only a living owner that may destroy the block is allowed to replace it
        Entity owner = ((AsteroidEntity)(Object)this).m_19749_();
        if (owner instanceof LivingEntity livingOwner) {
            BlockState currentState = level.m_8055_(pos);
            // The && short-circuits, so the Forge event is posted only for blocks that
            // canEntityDestroy already accepts.
            if (currentState.canEntityDestroy(level, pos, livingOwner)
                && ForgeEventFactory.onEntityDestroyBlock(livingOwner, pos, currentState)) {
                return original.call(level, pos, newState, flags);
            }
            return false;
        } else {
            // A null or non-living owner from m_19749_() fails the instanceof test, so it blocks
            // every replacement.
            return false;
        }
    }
}
