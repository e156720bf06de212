// Stand-in for Apoli (written from otherworld's calls).
package io.github.edwinmindcraft.apoli.common.registry;

import io.github.edwinmindcraft.apoli.api.power.factory.PowerFactory;
import io.github.edwinmindcraft.apoli.common.power.ClimbingPower;
import io.github.edwinmindcraft.apoli.common.power.PhasingPower;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.RegistryObject;

public class ApoliPowers {
    public static final ResourceKey<Registry<PowerFactory<?>>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("apoli", "power_factory"));

    public static final RegistryObject<ClimbingPower> CLIMBING = of("climbing");
    public static final RegistryObject<PhasingPower> PHASING = of("phasing");
    public static final RegistryObject<PowerFactory<?>> ATTRIBUTE_MODIFY_TRANSFER = of("attribute_modify_transfer");

    /**
     * Each entry only looks up an id, unlike Apoli, which registers these factories itself.
     */
    private static <T extends PowerFactory<?>> RegistryObject<T> of(String name) {
        return RegistryObject.create(new ResourceLocation("apoli", name), REGISTRY, "apoli");
    }
}
