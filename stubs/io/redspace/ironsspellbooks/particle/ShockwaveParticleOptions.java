// Stand-in for Iron's Spellbooks (written from otherworld's calls).
package io.redspace.ironsspellbooks.particle;

import io.redspace.ironsspellbooks.registries.ParticleRegistry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import org.joml.Vector3f;

/** A ground shockwave; the trail names a particle left behind ("" for none). */
public record ShockwaveParticleOptions(Vector3f color, float scale, boolean fullbright, String trailParticle) implements ParticleOptions {
    @Override public ParticleType<?> m_6012_() { return ParticleRegistry.SHOCKWAVE_PARTICLE.get(); }
}
