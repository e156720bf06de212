// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.sounds.SoundEvent;

/** Plays nothing; records what was played, and whether game sounds run (a screen sets false to keep them paused). */
public class SoundManager {
    public record Played(SoundEvent sound, float volume, float pitch) {}

    public final List<Played> played = new ArrayList<>();
    public boolean playing = true;

    public void play(SoundEvent sound, float volume, float pitch) { played.add(new Played(sound, volume, pitch)); }

    public void m_120389_(boolean playing) { this.playing = playing; }
}
