// Stand-in for Valoria (written from otherworld's calls).
package com.idark.valoria.client.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import pro.komaru.tridot.client.gfx.particle.options.GenericParticleOptions;
import net.minecraftforge.registries.RegistryObject;

public class ParticleRegistry {
    /**
     * Only looks up valoria:smoke by name and registers no particle type, unlike Valoria, which
     * registers it itself.
     */
    public static final RegistryObject<ParticleType<GenericParticleOptions>> SMOKE = RegistryObject.create(new ResourceLocation("valoria", "smoke"), Registries.PARTICLE_TYPE, "valoria");
}
