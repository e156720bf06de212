// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.sounds.Music;

/** Keeps the music the current screen asks for; records each track started. */
public class MusicManager {
    private final Minecraft minecraft;
    private Music current;
    public final List<Music> started = new ArrayList<>();

    public MusicManager(Minecraft minecraft) { this.minecraft = minecraft; }

    /** tick: starts the current screen's music when it is not already playing. */
    public void m_120183_() {
        Music wanted = minecraft.screen == null ? null : minecraft.screen.m_278176_();
        if (wanted != null && (current == null || current.getEvent().m_203334_() != wanted.getEvent().m_203334_())) {
            current = wanted;
            started.add(wanted);
            minecraft.m_91106_().play(wanted.getEvent().m_203334_(), 1.0F, 1.0F);
        }
    }

    /** Stops the music playing. */
    public void m_120186_() { current = null; }

    public Music current() { return current; }
}
