// Stand-in for Iron's Spellbooks (written from otherworld's calls).
package io.redspace.ironsspellbooks.registries;

import io.redspace.ironsspellbooks.IronsSpellbooks;
import io.redspace.ironsspellbooks.particle.BlastwaveParticleOptions;
import io.redspace.ironsspellbooks.particle.ShockwaveParticleOptions;
import io.redspace.ironsspellbooks.particle.ZapParticleOption;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraftforge.registries.RegistryObject;

public class ParticleRegistry {
    public static final RegistryObject<SimpleParticleType> ELECTRICITY_PARTICLE = of("electricity");
    public static final RegistryObject<SimpleParticleType> WISP_PARTICLE = of("wisp");
    public static final RegistryObject<ParticleType<BlastwaveParticleOptions>> BLASTWAVE_PARTICLE = of("blastwave");
    public static final RegistryObject<ParticleType<ShockwaveParticleOptions>> SHOCKWAVE_PARTICLE = of("shockwave");
    public static final RegistryObject<ParticleType<ZapParticleOption>> ZAP_PARTICLE = of("zap");

    /**
     * Here the mod's particle types are only looked up by id, not created as the mod does;
     * OtherMods.registerAll registers them under these ids.
     */
    private static <T extends ParticleType<?>> RegistryObject<T> of(String name) {
        return RegistryObject.create(IronsSpellbooks.id(name), Registries.PARTICLE_TYPE, IronsSpellbooks.MODID);
    }
}
