// Stand-in for Dark Doppelganger (written from otherworld's calls).
package net.bandit.darkdoppelganger.entity;

import io.redspace.ironsspellbooks.entity.mobs.abstract_spell_casting_mob.AbstractSpellCastingMob;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A copy of the player who summoned it; on its first tick it stops the music of the players in its level. */
public class DarkDoppelgangerEntity extends AbstractSpellCastingMob {
    private Player summonerPlayer;
    private boolean musicStopped;

    public DarkDoppelgangerEntity(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); }

    public void setSummonerPlayer(Player player) { summonerPlayer = player; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!musicStopped && !m_9236_().m_5776_()) {
            musicStopped = true;
            stopMinecraftAmbientMusic();
        }
    }

    public void stopMinecraftAmbientMusic() {
        for (Player p : m_9236_().m_6907_())
            if (p instanceof ServerPlayer sp) sp.f_8906_.m_9829_(new ClientboundStopSoundPacket(null, SoundSource.MUSIC));
    }
}
