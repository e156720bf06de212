/*
 * Starts the example host and checks that mod construction registered content across the game's
 * registries. It covers the challenge orb item by identity, a block, a block entity type, a sound,
 * at least eight loot modifiers, exactly three channels, the reset_nexus subcommand, the nexus
 * dimension, the Forge event subscriber and three block entity renderers.
 */
package dev.muon.otherworld;

import static org.junit.jupiter.api.Assertions.*;

import dev.muon.otherworld.dimension.DimensionRegistry;
import dev.muon.otherworld.event.ForgeEventHandlers;
import dev.muon.otherworld.item.ItemRegistry;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.host.ExampleHost;
import net.minecraftforge.network.NetworkRegistry;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void startRegistersTheModsContent() {
        ExampleHost host = ExampleHost.start();

        assertInstanceOf(Otherworld.class, host.mod);
        // assertSame requires the RegistryObject to resolve to the very instance stored under
        // otherworld:challenge_orb.
        assertSame(ItemRegistry.CHALLENGE_ORB.get(), Registry.byKey(Registries.ITEM).get(Otherworld.loc("challenge_orb")));
        assertNotNull(Registry.byKey(Registries.BLOCK).get(Otherworld.loc("nexus_altar")));
        assertNotNull(Registry.byKey(Registries.BLOCK_ENTITY_TYPE).get(Otherworld.loc("nexus_altar_be")));
        assertNotNull(Registry.byKey(Registries.SOUND_EVENT).get(Otherworld.loc("music.nexus_point")));
        assertTrue(LootModifierManager.getAllLootMods().size() >= 8);
        // An exact count, so adding or removing any network channel changes it.
        assertEquals(3, NetworkRegistry.channels().size());
        assertNotNull(host.commands.getRoot().getChild("otherworld").getChild("reset_nexus"));
        assertNotNull(host.server.m_129880_(DimensionRegistry.ELEMENTAL_NEXUS));
        assertTrue(host.subscribers.containsKey(ForgeEventHandlers.class));
        assertEquals(3, host.blockEntityRenderers.size());
    }
}
