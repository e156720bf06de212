// Stand-in for Apotheosis (written from otherworld's calls).
package dev.shadowsoffire.apotheosis.ench;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.RegistryObject;

public class Ench {
    public static class Enchantments {
        /**
         * Only looks up the id; Apotheosis itself registers it.
         */
        public static final RegistryObject<Enchantment> KNOWLEDGE = RegistryObject.create(new ResourceLocation("apotheosis", "knowledge"), Registries.ENCHANTMENT, "apotheosis");
    }
}
