// Stand-in for Dark Doppelganger (written from otherworld's calls).
package net.bandit.darkdoppelganger.entity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.RegistryObject;

public class EntityRegistry {
    /**
     * Only a lookup by id; OtherMods.registerAll registers the type.
     */
    public static final RegistryObject<EntityType<DarkDoppelgangerEntity>> DARK_DOPPELGANGER = RegistryObject.create(new ResourceLocation("darkdoppelganger", "dark_doppelganger"), Registries.ENTITY_TYPE, "darkdoppelganger");
}
