// Stand-in for Iron's Spellbooks (written from otherworld's calls).
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.IronsSpellbooks;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.RegistryObject;

public class AttributeRegistry {
    /**
     * Only looks up the id; Iron's Spellbooks registers it itself.
     */
    public static final RegistryObject<Attribute> MAX_MANA = RegistryObject.create(IronsSpellbooks.id("max_mana"), Registries.ATTRIBUTE, IronsSpellbooks.MODID);
}
