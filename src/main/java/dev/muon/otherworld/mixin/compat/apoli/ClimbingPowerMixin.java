/*
 * Makes ClimbingPower.check return false at once when the presence cache finds no climbing power
 * on the entity; otherwise the original check runs unchanged.
 */
package dev.muon.otherworld.mixin.compat.apoli;

import dev.muon.otherworld.power.PowerPresenceCache;

import io.github.edwinmindcraft.apoli.common.power.ClimbingPower;
import io.github.edwinmindcraft.apoli.common.registry.ApoliPowers;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Skips all climbing power logic for entities that don't have Climbing powers.
 *
 * Uses the cached presence check.
 */
@Mixin(value = ClimbingPower.class, remap = false)
public class ClimbingPowerMixin {

    @Inject(
        method = "check",
        at = @At("HEAD"),
        cancellable = true
    )
    private static void otherworld$skipIfNoClimbingPowers(
        LivingEntity player,
        Consumer<BlockPos> setClimbingPos,
        CallbackInfoReturnable<Boolean> cir) {
        // Only the negative answer is forced. A positive presence result leaves cir untouched, so
        // the full check still decides, including any call to setClimbingPos.
        if (!PowerPresenceCache.hasPresence(player, ApoliPowers.CLIMBING.get())) {
            cir.setReturnValue(false);
        }
    }
}
