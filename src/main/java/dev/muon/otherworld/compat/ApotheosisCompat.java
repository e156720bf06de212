/*
 * Strips Apotheosis's Knowledge enchantment from an item stack while keeping its other
 * enchantments. It reads the stack's enchantment map, removes that one key and writes the map
 * back.
 */
package dev.muon.otherworld.compat;

import dev.shadowsoffire.apotheosis.ench.Ench;

import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public class ApotheosisCompat {

    public static void removeKnowledgeEnchant(ItemStack weapon) {
        // Empty stacks return at once, and stacks without Knowledge are never rewritten.
        if (weapon.m_41619_()) return;
        if (weapon.getEnchantmentLevel(Ench.Enchantments.KNOWLEDGE.get()) > 0) {
            Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(weapon);
            enchantments.remove(Ench.Enchantments.KNOWLEDGE.get());
            EnchantmentHelper.m_44865_(enchantments, weapon);
        }

    }
}
