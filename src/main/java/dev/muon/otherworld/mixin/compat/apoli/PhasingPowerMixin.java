/*
 * Each of the three hooks returns its no-effect value when the entity is null or the presence
 * cache finds no phasing power: false for shouldPhaseThrough and hasRenderMethod, and an empty
 * Optional for getRenderMethod. When a phasing power is present, the original logic runs.
 */
package dev.muon.otherworld.mixin.compat.apoli;

import dev.muon.otherworld.power.PowerPresenceCache;

import io.github.edwinmindcraft.apoli.common.power.PhasingPower;
import io.github.edwinmindcraft.apoli.common.power.configuration.PhasingConfiguration;
import io.github.edwinmindcraft.apoli.common.registry.ApoliPowers;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.util.NonNullSupplier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Short-circuits PhasingPower static methods when the entity doesn't have any Phasing powers.
 */
@Mixin(value = PhasingPower.class, remap = false)
public class PhasingPowerMixin {

    @Inject(
        method = "shouldPhaseThrough(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/level/LevelReader;Lnet/minecraft/core/BlockPos;Lnet/minecraftforge/common/util/NonNullSupplier;Z)Z",
        at = @At("HEAD"),
        cancellable = true
    )
    private static void otherworld$skipIfNoPhasingPowers(
        Entity entity,
        LevelReader reader,
        BlockPos blockPos,
        NonNullSupplier<BlockState> referenceState,
        boolean checkAbove,
        CallbackInfoReturnable<Boolean> cir) {
        // Null entities are handled here too, so they never reach the original and count as unable
        // to phase; the block position and reference state are not read on this path.
        if (entity == null || !PowerPresenceCache.hasPresence(entity, ApoliPowers.PHASING.get())) {
            cir.setReturnValue(false);
        }
    }

    @Inject(
        method = "hasRenderMethod",
        at = @At("HEAD"),
        cancellable = true
    )
    private static void otherworld$skipHasRenderMethodIfNoPhasingPowers(
        Entity entity,
        PhasingConfiguration.RenderType renderType,
        CallbackInfoReturnable<Boolean> cir) {
        // Returns false for every render type, so no phasing render type counts as active for such
        // entities.
        if (entity == null || !PowerPresenceCache.hasPresence(entity, ApoliPowers.PHASING.get())) {
            cir.setReturnValue(false);
        }
    }

    @Inject(
        method = "getRenderMethod",
        at = @At("HEAD"),
        cancellable = true
    )
    private static void otherworld$skipGetRenderMethodIfNoPhasingPowers(
        Entity entity,
        PhasingConfiguration.RenderType renderType,
        CallbackInfoReturnable<Optional<Float>> cir) {
        // An empty Optional means no render value, which matches hasRenderMethod returning false
        // for the same entity.
        if (entity == null || !PowerPresenceCache.hasPresence(entity, ApoliPowers.PHASING.get())) {
            cir.setReturnValue(Optional.empty());
        }
    }
}
