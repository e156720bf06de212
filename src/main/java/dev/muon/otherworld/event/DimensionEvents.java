/*
 * Once every 20 player ticks, on the server at the end of the tick, removes MobEffects.f_19611_
 * from any player in the Elemental Nexus.
 */
package dev.muon.otherworld.event;

import dev.muon.otherworld.dimension.DimensionRegistry;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "otherworld")
public class DimensionEvents {
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.side != net.minecraftforge.fml.LogicalSide.SERVER) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        if (player.f_19797_ % 20 != 0) return;

        if (player.m_9236_().m_46472_() != DimensionRegistry.ELEMENTAL_NEXUS) return;

        // The message is sent only when the effect was present, so a player without it sees
        // nothing each second.
        if (player.m_21023_(MobEffects.f_19611_)) {
            player.m_21195_(MobEffects.f_19611_);
            player.m_5661_(net.minecraft.network.chat.Component.m_237115_("message.otherworld.nexus.night_vision_suppressed"), true);
        }
    }
}
