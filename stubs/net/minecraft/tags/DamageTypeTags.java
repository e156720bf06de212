// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    private DamageTypeTags() {}

    private static TagKey<DamageType> create(String path) { return TagKey.m_203882_(Registries.DAMAGE_TYPE, new ResourceLocation("minecraft", path)); }

    public static final TagKey<DamageType> f_268725_ = create("is_lightning");
    public static final TagKey<DamageType> f_268524_ = create("is_projectile");
    public static final TagKey<DamageType> f_268731_ = create("is_explosion");
}
