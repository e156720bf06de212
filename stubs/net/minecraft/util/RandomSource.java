// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.util;

import java.util.Random;

/** Seeded random numbers (java.util.Random underneath). */
public interface RandomSource {
    static RandomSource m_216335_(long seed) { return new Impl(seed); }
    static RandomSource m_216327_() { return new Impl(new Random().nextLong()); }

    long nextLong();
    /** nextDouble in [0, 1) */
    double m_188500_();
    /** nextFloat in [0, 1) */
    float m_188501_();
    /** nextInt(bound) */
    int m_188503_(int bound);
    /** nextBoolean */
    boolean m_188499_();
    /** nextInt */
    int nextInt();

    final class Impl implements RandomSource {
        private final Random random;
        Impl(long seed) { random = new Random(seed); }
        @Override public long nextLong() { return random.nextLong(); }
        @Override public double m_188500_() { return random.nextDouble(); }
        @Override public float m_188501_() { return random.nextFloat(); }
        @Override public int m_188503_(int bound) { return random.nextInt(bound); }
        @Override public boolean m_188499_() { return random.nextBoolean(); }
        @Override public int nextInt() { return random.nextInt(); }
    }
}
