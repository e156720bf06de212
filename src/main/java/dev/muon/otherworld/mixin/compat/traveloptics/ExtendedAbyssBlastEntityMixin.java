/*
 * Guards every Level.destroyBlock call in the extended abyss blast's tick using the caster
 * inherited from Abyss_Blast_Entity. Extending that class gives the mixin direct access to the
 * caster field, and the constructor just forwards to it. When m_5776_() is true the break proceeds
 * unchanged. Otherwise it proceeds only if a caster is set, the block at pos allows the caster to
 * destroy it, and Forge's destroy-block event is not cancelled.
 */
package dev.muon.otherworld.mixin.compat.traveloptics;

import com.gametechbc.traveloptics.entity.extended_projectiles.ExtendedAbyssBlastEntity;
import com.github.L_Ender.cataclysm.entity.AnimationMonster.BossMonsters.The_Leviathan.Abyss_Blast_Entity;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.ForgeEventFactory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = ExtendedAbyssBlastEntity.class, remap = false)
public abstract class ExtendedAbyssBlastEntityMixin extends Abyss_Blast_Entity {
    public ExtendedAbyssBlastEntityMixin(EntityType<? extends Abyss_Blast_Entity> type, Level world) {
        super(type, world);
    }

    @WrapOperation(
            method = "tick",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;destroyBlock(Lnet/minecraft/core/BlockPos;Z)Z"),
            remap = true
    )
    private boolean otherworld$guardDestroyBlock(Level level, BlockPos pos, boolean dropBlock, Operation<Boolean> original) {
        if (level.m_5776_()) return original.call(level, pos, dropBlock);
        // With no caster there is no entity to check against, so the block stays and false is
        // returned.
        if (this.caster == null) return false;
        BlockState state = level.m_8055_(pos);
        // The state is read before the wrapped call, so both checks see the block about to be
        // broken. The event is posted only when canEntityDestroy passes, and dropBlock is
        // forwarded unchanged.
        if (state.canEntityDestroy(level, pos, this.caster)
                && ForgeEventFactory.onEntityDestroyBlock(this.caster, pos, state)) {
            return original.call(level, pos, dropBlock);
        }
        return false;
    }
}
