/*
 * Wraps the predicate returned for the potato cannon's supported projectiles so that an
 * IllegalStateException thrown while testing a stack makes the test return false instead of
 * propagating.
 */
package dev.muon.otherworld.mixin.compat.create;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.simibubi.create.content.equipment.potatoCannon.PotatoCannonItem;

import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = PotatoCannonItem.class, remap = true)
public abstract class PotatoCannonItemMixin {

    @ModifyReturnValue(method = "getAllSupportedProjectiles", at = @At(value = "RETURN"))
    private Predicate<ItemStack> otherworld$tolerateMissingRegistry(Predicate<ItemStack> original) {
        return stack -> {
            try {
                return original.test(stack);
            } catch (IllegalStateException e) {
                // The stack is treated as unsupported; other exception types still propagate to
                // the caller.
                return false;
            }
        };
    }
}
