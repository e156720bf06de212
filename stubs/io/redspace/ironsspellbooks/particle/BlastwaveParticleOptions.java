// Stand-in for Iron's Spellbooks (written from otherworld's calls).
package io.redspace.ironsspellbooks.particle;

import io.redspace.ironsspellbooks.registries.ParticleRegistry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import org.joml.Vector3f;

/** An expanding ring of the given colour and scale. */
public record BlastwaveParticleOptions(Vector3f color, float scale) implements ParticleOptions {
    @Override public ParticleType<?> m_6012_() { return ParticleRegistry.BLASTWAVE_PARTICLE.get(); }
}
