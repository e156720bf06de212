// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Damage type keys; each is registered in the damage type registry when this class loads. */
public class DamageTypes {
    public static final ResourceKey<DamageType> GENERIC = register("generic");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = register("player");
    public static final ResourceKey<DamageType> MOB_ATTACK = register("mob");
    /** the only damage that still destroys quest items and lightning dragon hearts: falling out of the world */
    public static final ResourceKey<DamageType> f_268724_ = register("out_of_world");

    private static ResourceKey<DamageType> register(String name) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        Registry.byKey(Registries.DAMAGE_TYPE).register(id, new DamageType(name));
        return ResourceKey.m_135785_(Registries.DAMAGE_TYPE, id);
    }
}
