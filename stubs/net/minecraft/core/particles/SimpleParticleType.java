// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.core.particles;

/** A particle type without parameters: it is its own options. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) { super(overrideLimiter); }

    @Override public SimpleParticleType m_6012_() { return this; }
    @Override public String toString() {
        Object id = net.minecraft.core.registries.BuiltInRegistries.PARTICLE_TYPE.getKey(this);
        return id != null ? id.toString() : super.toString();
    }
}
