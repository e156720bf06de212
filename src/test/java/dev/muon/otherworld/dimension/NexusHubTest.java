/*
 * Checks the one-time placement of the Nexus hub at server start. After the host starts, each
 * pedestal position must hold an altar whose ritual type equals its key, one returning knight must
 * stand at (50, 66, 52), and the saved placement flag must be set. The return portal is then used
 * once to show that it leads to the overworld. Finally the fire pedestal is removed, the world is
 * saved and unloaded, and the start event is posted again.
 */
package dev.muon.otherworld.dimension;

import static org.junit.jupiter.api.Assertions.*;

import dev.muon.otherworld.block.BlockRegistry;
import dev.muon.otherworld.block.entity.NexusAltarBlockEntity;
import dev.muon.otherworld.world.saved_data.NexusHubPlacementState;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.host.ExampleHost;

import org.junit.jupiter.api.Test;

class NexusHubTest {

    private static List<Entity> knights(ServerLevel level) {
        // orElseThrow fails the test at once if the knight's entity type is not registered.
        EntityType<?> knight = EntityType.m_20632_("soulsweapons:returning_knight").orElseThrow();
        return level.entities().stream().filter(e -> e.m_6095_() == knight).toList();
    }

    @Test
    void firstStartPlacesTheHubAndKnightOnceAndALaterStartPlacesNothing() {
        ExampleHost host = ExampleHost.start();
        ServerLevel nexus = host.server.m_129880_(DimensionRegistry.ELEMENTAL_NEXUS);

        NexusAltarBlockEntity.PEDESTAL_LOCATIONS.forEach((type, pos) -> {
            // The map key serves both as the failure message and as the expected ritual type.
            NexusAltarBlockEntity altar = assertInstanceOf(NexusAltarBlockEntity.class, nexus.m_7702_(pos), type);
            assertEquals(type, altar.getRitualType());
        });
        assertEquals(1, knights(nexus).size());
        assertEquals(new BlockPos(50, 66, 52), knights(nexus).get(0).m_20183_());
        assertTrue(NexusHubPlacementState.get(nexus).isPlaced());

        // The return portal, two blocks north of the arrival pillar, off the arrival spot, leads back to the overworld.
        for (int x = 49; x <= 51; x++)
            for (int y = 70; y <= 71; y++) assertSame(BlockRegistry.NEXUS_RETURN_PORTAL.get(), nexus.m_8055_(new BlockPos(x, y, 98)).m_60734_());
        // The arrival block itself is left as air, so the player lands clear of the portal.
        assertTrue(nexus.m_8055_(new BlockPos(50, 70, 100)).m_60795_());
        ServerPlayer player = host.join("Returner");
        assertTrue(ElementalNexusTeleporter.teleportToElementalNexus(player, host.server, new BlockPos(50, 69, 100)));
        // The player is moved into the portal's middle column before its contact hook is called.
        player.m_6034_(50.5, 70, 98.5);
        BlockState portal = nexus.m_8055_(player.m_20183_());
        portal.m_60734_().m_7892_(portal, nexus, player.m_20183_(), player);
        assertSame(host.server.m_129783_(), player.m_9236_());

        // Second start, after the world was saved and loaded again: the flag read back keeps it from placing anything.
        BlockPos fire = NexusAltarBlockEntity.PEDESTAL_LOCATIONS.get("fire_pedestal");
        // Air at the fire pedestal works as a marker, because any second placement would fill that
        // spot again.
        nexus.m_46597_(fire, Blocks.f_50016_.m_49966_());
        host.server.saveAll();
        // The loaded chunks are unloaded so that the re-posted start event acts on the saved
        // world.
        nexus.m_8895_().unloadAll();
        host.forgeBus.post(new ServerStartedEvent(host.server));

        assertTrue(nexus.m_8055_(fire).m_60795_());
        // The knight count staying at 1 also shows that no second knight was spawned.
        assertEquals(1, knights(nexus).size());
    }
}
