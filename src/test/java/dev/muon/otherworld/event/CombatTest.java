/*
 * Tests two combat hooks on a test server. A player registered in ForgeEventHandlers' narration
 * set ignores damage until removed. Attacking with an enchanted item strips the knowledge
 * enchantment, but only while a mod with id apotheosis is listed.
 */
package dev.muon.otherworld.event;

import static org.junit.jupiter.api.Assertions.*;

import dev.shadowsoffire.apotheosis.ench.Ench;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.host.ExampleHost;

import org.junit.jupiter.api.Test;

class CombatTest {
    private final ExampleHost host = ExampleHost.start();

    @Test
    void playersInNarrationTakeNoDamage() {
        ServerPlayer narrated = host.join("Listener");
        ServerPlayer other = host.join("Bystander");
        Zombie zombie = new Zombie(host.server.m_129783_());
        // Registration lives on ForgeEventHandlers, not on the player. The test removes it at the
        // end and checks that damage lands again.
        ForgeEventHandlers.addPlayerToNarration(narrated);

        // The hurt call reports failure and health stays at 20. The bystander, hit the same way,
        // drops from 20 to 15.
        assertFalse(narrated.m_6469_(new DamageSource(DamageTypes.MOB_ATTACK, zombie), 5));
        assertEquals(20, narrated.m_21223_());
        assertTrue(other.m_6469_(new DamageSource(DamageTypes.MOB_ATTACK, zombie), 5));
        assertEquals(15, other.m_21223_());

        ForgeEventHandlers.removePlayerFromNarration(narrated);
        assertTrue(narrated.m_6469_(new DamageSource(DamageTypes.MOB_ATTACK, zombie), 5));
    }

    @Test
    void attackingStripsKnowledgeOnlyWithApotheosis() {
        ServerPlayer player = host.join("Scholar");
        Enchantment knowledge = Ench.Enchantments.KNOWLEDGE.get();
        // Sharpness is added so the test can show that stripping removes only knowledge and leaves
        // other enchantments.
        Enchantment sharpness = Registry.byKey(Registries.ENCHANTMENT).register(new ResourceLocation("sharpness"), new Enchantment(5));
        ItemStack sword = new ItemStack(new Item(new Item.Properties()));
        EnchantmentHelper.m_44865_(Map.of(knowledge, 2, sharpness, 3), sword);
        player.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, sword);

        // Without the mod id listed, the attack leaves knowledge at level 2.
        ModList.get().remove("apotheosis");
        player.attack(new Zombie(host.server.m_129783_()));
        assertEquals(2, sword.getEnchantmentLevel(knowledge));

        ModList.get().add("apotheosis");
        player.attack(new Zombie(host.server.m_129783_()));
        // With the mod listed again, the stack keeps only sharpness 3.
        assertEquals(Map.of(sharpness, 3), EnchantmentHelper.m_44831_(sword));
    }
}
