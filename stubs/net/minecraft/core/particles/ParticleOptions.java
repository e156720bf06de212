// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.core.particles;

/** What Level.addParticle receives. */
public interface ParticleOptions {
    ParticleType<?> m_6012_();
}
