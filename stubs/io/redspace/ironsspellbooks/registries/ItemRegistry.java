// Stand-in for Iron's Spellbooks (written from otherworld's calls).
package io.redspace.ironsspellbooks.registries;

import io.redspace.ironsspellbooks.IronsSpellbooks;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.RegistryObject;

public class ItemRegistry {
    /**
     * Only looked up by id here; nothing registers it.
     */
    public static final RegistryObject<Item> MAGEHUNTER = RegistryObject.create(IronsSpellbooks.id("magehunter"), Registries.ITEM, IronsSpellbooks.MODID);
}
