/*
 * Guards every Level.destroyBlock call in the extended death laser beam's tick using the caster
 * inherited from Death_Laser_Beam_Entity. Extending that class exposes the caster field, and the
 * constructor only forwards to the superclass. When m_5776_() is true the break runs as written.
 * Otherwise the block is broken only if a caster exists, canEntityDestroy allows that caster at
 * pos, and Forge's destroy-block event is not cancelled.
 */
package dev.muon.otherworld.mixin.compat.traveloptics;

import com.gametechbc.traveloptics.entity.extended_projectiles.ExtendedDeathLaserBeamEntity;
import com.github.L_Ender.cataclysm.entity.projectile.Death_Laser_Beam_Entity;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.ForgeEventFactory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = ExtendedDeathLaserBeamEntity.class, remap = false)
public abstract class ExtendedDeathLaserBeamEntityMixin extends Death_Laser_Beam_Entity {
    public ExtendedDeathLaserBeamEntityMixin(EntityType<? extends Death_Laser_Beam_Entity> type, Level world) {
        super(type, world);
    }

    /**
     * remap = true lets the Minecraft destroyBlock descriptor resolve even though the class-level
     * annotation sets remap = false.
     */
    @WrapOperation(
        method = "tick",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/level/Level;destroyBlock(Lnet/minecraft/core/BlockPos;Z)Z"
        ),
        remap = true
    )
    private boolean otherworld$guardDestroyBlock(Level level, BlockPos pos, boolean dropBlock, Operation<Boolean> original) {
        if (level.m_5776_()) return original.call(level, pos, dropBlock);
        // A missing caster leaves every block in place, and false tells tick that nothing was
        // destroyed.
        if (this.caster == null) return false;
        BlockState state = level.m_8055_(pos);
        // The Forge event fires only after canEntityDestroy succeeds, because && short-circuits.
        // If either check refuses, the original destroyBlock is never called.
        if (state.canEntityDestroy(level, pos, this.caster)
                && ForgeEventFactory.onEntityDestroyBlock(this.caster, pos, state)) {
            return original.call(level, pos, dropBlock);
        }
        return false;
    }
}
