// Stand-in for Apotheosis (written from otherworld's calls).
package dev.shadowsoffire.apotheosis;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.RegistryObject;

public class Apoth {
    public static class Particles {
        /**
         * Only looks up the id; Apotheosis itself registers it.
         */
        public static final RegistryObject<SimpleParticleType> ENCHANT_END = RegistryObject.create(new ResourceLocation("apotheosis", "enchant_end"), Registries.PARTICLE_TYPE, "apotheosis");
    }
}
