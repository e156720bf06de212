// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.sounds;

public final class Musics {
    private Musics() {}
    /** Menu music (what a screen plays when it has none of its own). */
    public static final Music f_11647_ = new Music(SoundEvents.MUSIC_MENU, 20, 600, true);
}
