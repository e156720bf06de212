// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    protected final boolean overrideLimiter;

    public ParticleType(boolean overrideLimiter) { this.overrideLimiter = overrideLimiter; }
}
