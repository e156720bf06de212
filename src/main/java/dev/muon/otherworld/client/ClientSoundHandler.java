/*
 * Plays a sound at the local player's position on the MASTER channel with the given volume and
 * pitch. The sound is looked up by id in the built-in sound registry. Nothing happens when there
 * is no player, and an unknown id is logged as a warning instead.
 */
package dev.muon.otherworld.client;

import dev.muon.otherworld.Otherworld;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ClientSoundHandler {

    public static void playGlobalSound(ResourceLocation soundLocation, float volume, float pitch) {
        Player player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            // A null result means no SoundEvent is registered under soundLocation, and the else
            // branch handles that case.
            SoundEvent soundEvent = BuiltInRegistries.f_256894_.m_7745_(soundLocation);
            if (soundEvent != null) {
                player.m_9236_().m_6263_(
                    player,
                    player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    soundEvent,
                    SoundSource.MASTER,
                    volume,
                    pitch
                );
            } else {
                Otherworld.LOGGER.warn("Failed to play global sound: SoundEvent not found for {}", soundLocation);
            }
        }
    }
}
