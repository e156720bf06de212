// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.sounds;

import net.minecraft.core.Holder;

/**
 * Unlike vanilla Music, the delays and replace flag have no getters here.
 */
public class Music {
    private final Holder<SoundEvent> event;
    private final int minDelay, maxDelay;
    private final boolean replaceCurrentMusic;

    public Music(Holder<SoundEvent> event, int minDelay, int maxDelay, boolean replaceCurrentMusic) {
        this.event = event; this.minDelay = minDelay; this.maxDelay = maxDelay; this.replaceCurrentMusic = replaceCurrentMusic;
    }

    public Holder<SoundEvent> getEvent() { return event; }
    @Override public String toString() { return "Music[" + event.m_203334_() + "]"; }
}
