/*
 * Adds to DarkDoppelgangerEntity.stopMinecraftAmbientMusic. After the original finishes, a
 * stop-sound packet for NEXUS_POINT_MUSIC is sent to each player in the entity's level. This
 * happens only when that level is a ServerLevel whose m_46472_() is
 * DimensionRegistry.ELEMENTAL_NEXUS. In any other dimension the method behaves as before.
 */
package dev.muon.otherworld.mixin.compat.darkdoppelganger;

import dev.muon.otherworld.dimension.DimensionRegistry;
import dev.muon.otherworld.sound.SoundRegistry;

import io.redspace.ironsspellbooks.entity.mobs.abstract_spell_casting_mob.AbstractSpellCastingMob;

import net.bandit.darkdoppelganger.entity.DarkDoppelgangerEntity;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = DarkDoppelgangerEntity.class, remap = false)
public class DarkDoppelgangerEntityMixin extends AbstractSpellCastingMob {

    protected DarkDoppelgangerEntityMixin(EntityType<? extends PathfinderMob> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    /**
     * Injecting at TAIL leaves the original stop logic untouched and runs after it.
     */
    @Inject(method = "stopMinecraftAmbientMusic", at = @At("TAIL"))
    private void stopNexusMusic(CallbackInfo ci) {
        // Only a ServerLevel provides ServerPlayer instances to send packets through, so other
        // levels do nothing here.
        if (m_9236_() instanceof ServerLevel serverLevel) {
            if (serverLevel.m_46472_() == DimensionRegistry.ELEMENTAL_NEXUS) {
                for (ServerPlayer player : serverLevel.m_6907_()) {
                    // A null sound source in this packet stops the given sound id across every
                    // source category on the receiving client.
                    player.f_8906_.m_9829_(new ClientboundStopSoundPacket(SoundRegistry.NEXUS_POINT_MUSIC.getId(), null));
                }
            }
        }
    }
}
