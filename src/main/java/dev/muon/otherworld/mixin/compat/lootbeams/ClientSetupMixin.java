/*
 * Cancels LootBeams' ClientSetup.onItemCreation at its first line whenever the event level's
 * m_5776_() is false. The handler body therefore runs only for levels where it is true.
 */
package dev.muon.otherworld.mixin.compat.lootbeams;

import com.lootbeams.ClientSetup;

import net.minecraftforge.event.entity.EntityJoinLevelEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ClientSetup.class, remap = false)
public class ClientSetupMixin {

    @Inject(method = "onItemCreation", at = @At("HEAD"), cancellable = true)
    private static void preventServerSide(EntityJoinLevelEvent event, CallbackInfo ci) {
        if (!event.getLevel().m_5776_()) {
            ci.cancel();
        }
    }
}
