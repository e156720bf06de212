// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Enchantments live in the stack tag's "Enchantments" list as {id, lvl}. */
public class EnchantmentHelper {
    /** getEnchantments */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        Map<Enchantment, Integer> map = new LinkedHashMap<>();
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return map;
        // Only "Enchantments" is read; vanilla reads an enchanted book's "StoredEnchantments"
        // instead.
        ListTag list = tag.m_128437_("Enchantments", 10);
        Registry<Enchantment> reg = Registry.byKey(Registries.ENCHANTMENT);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.m_128728_(i);
            ResourceLocation id = ResourceLocation.m_135820_(e.m_128461_("id"));
            Enchantment ench = id == null ? null : reg.get(id);
            if (ench != null) map.put(ench, e.m_128451_("lvl"));
        }
        return map;
    }

    /** setEnchantments: rewrites the list (registered enchantments with a level above 0) */
    public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        ListTag list = new ListTag();
        Registry<Enchantment> reg = Registry.byKey(Registries.ENCHANTMENT);
        enchantments.forEach((ench, lvl) -> {
            ResourceLocation id = reg.getKey(ench);
            // Levels of 0 or below are dropped here; vanilla writes each registered entry with its
            // level as given.
            if (id == null || lvl <= 0) return;
            CompoundTag e = new CompoundTag();
            e.m_128359_("id", id.toString());
            e.putShort("lvl", (short) (int) lvl);
            list.add(e);
        });
        if (list.isEmpty()) {
            if (stack.m_41783_() != null) stack.m_41783_().m_128473_("Enchantments");
        } else {
            stack.m_41784_().m_128365_("Enchantments", list);
        }
    }

}
