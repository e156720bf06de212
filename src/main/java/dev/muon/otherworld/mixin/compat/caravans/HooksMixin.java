/*
 * Lets the caravan leash tick hook run only for mobs that ICaravanMember reports as caravan
 * members.
 */
package dev.muon.otherworld.mixin.compat.caravans;

import dev.obscuria.caravans.content.Hooks;
import dev.obscuria.caravans.content.ICaravanMember;

import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Hooks.class, remap = false)
public interface HooksMixin {
    @Inject(method = "onLeashTick", at = @At(value = "HEAD"), cancellable = true)
    private static void otherworld$skipNonCaravanMembers(Mob entity, CallbackInfo ci) {
        if (!ICaravanMember.isCaravanMember(entity)) {
            // Cancelling at HEAD skips the whole hook body, so other mobs get no leash tick
            // handling at all.
            ci.cancel();
        }
    }
}
