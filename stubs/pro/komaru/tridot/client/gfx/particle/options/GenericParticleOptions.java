// Stand-in for Tridot (written from otherworld's calls).
package pro.komaru.tridot.client.gfx.particle.options;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

/** Options for one of the library's configurable particle types. */
public class GenericParticleOptions implements ParticleOptions {
    private final ParticleType<?> type;

    public GenericParticleOptions(ParticleType<?> type) { this.type = type; }

    @Override public ParticleType<?> m_6012_() { return type; }
}
