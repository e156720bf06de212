// Stand-in for Iron's Spellbooks (written from otherworld's calls).
package io.redspace.ironsspellbooks.particle;

import io.redspace.ironsspellbooks.registries.ParticleRegistry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.world.phys.Vec3;

/** A lightning zap from where it is spawned to the destination. */
public record ZapParticleOption(Vec3 destination) implements ParticleOptions {
    @Override public ParticleType<?> m_6012_() { return ParticleRegistry.ZAP_PARTICLE.get(); }
}
