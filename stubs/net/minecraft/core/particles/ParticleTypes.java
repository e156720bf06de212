// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla particles the mod spawns, registered under their ids. */
public final class ParticleTypes {
    private ParticleTypes() {}

    private static SimpleParticleType register(String path) {
        SimpleParticleType t = new SimpleParticleType(false);
        BuiltInRegistries.PARTICLE_TYPE.register(new ResourceLocation("minecraft", path), t);
        return t;
    }

    /**
     * Only these ten particle types exist in this stub, each registered with overrideLimiter
     * false; vanilla ParticleTypes registers many more.
     */
    public static final SimpleParticleType f_123744_ = register("flame");
    public static final SimpleParticleType f_123746_ = register("soul");
    public static final SimpleParticleType f_123747_ = register("explosion");
    public static final SimpleParticleType f_123755_ = register("smoke");
    public static final SimpleParticleType f_123756_ = register("lava");
    public static final SimpleParticleType f_123760_ = register("portal");
    public static final SimpleParticleType f_123762_ = register("poof");
    public static final SimpleParticleType f_123796_ = register("cloud");
    public static final SimpleParticleType f_123809_ = register("end_rod");
    public static final SimpleParticleType f_175821_ = register("snowflake");
}
