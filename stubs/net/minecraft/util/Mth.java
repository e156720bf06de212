// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    /** clamp(float) */
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
}
