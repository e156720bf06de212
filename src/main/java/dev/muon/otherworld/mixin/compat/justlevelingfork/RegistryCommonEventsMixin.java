/*
 * Forces the update-check flag read in onPlayerJoinWorld to evaluate to false, whatever the config
 * holds, so the join handler acts as if update checking were turned off.
 */
package dev.muon.otherworld.mixin.compat.justlevelingfork;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.seniors.justlevelingfork.registry.RegistryCommonEvents;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = RegistryCommonEvents.class, remap = false)
public class RegistryCommonEventsMixin {
    
    @ModifyExpressionValue(method = "onPlayerJoinWorld", at = @At(value = "FIELD", target = "Lcom/seniors/justlevelingfork/handler/HandlerCommonConfig;checkForUpdates:Z", opcode = Opcodes.GETFIELD))
    private static boolean otherworld$suppressUpdateMessage(boolean original) {
        // The original config value is ignored.
        return false;
    }
}
