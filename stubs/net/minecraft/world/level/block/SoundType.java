// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.block;

/** How a block sounds: a name with volume and pitch. */
public class SoundType {
    public static final SoundType STONE = new SoundType("stone", 1.0F, 1.0F);
    public static final SoundType GLASS = new SoundType("glass", 1.0F, 1.0F);
    public static final SoundType f_56742_ = STONE;
    public static final SoundType f_56744_ = GLASS;

    private final String name;
    private final float volume, pitch;

    public SoundType(String name, float volume, float pitch) { this.name = name; this.volume = volume; this.pitch = pitch; }

    @Override public String toString() { return "SoundType[" + name + "]"; }
}
