/*
 * Checks the /otherworld reset_nexus command. The first test damages the placed hub by removing
 * the ice pedestal and the knights, clears the placement flag, and then runs the command as a
 * level-2 operator. It expects three success messages in order, a restored altar, one knight and
 * the flag set again. The second test shows that permission level 1 gets result 0 with no changes,
 * and that a server without the Nexus dimension reports a failure message.
 */
package dev.muon.otherworld.dimension;

import static org.junit.jupiter.api.Assertions.*;

import dev.muon.otherworld.block.entity.NexusAltarBlockEntity;
import dev.muon.otherworld.world.saved_data.NexusHubPlacementState;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.host.ExampleHost;

import org.junit.jupiter.api.Test;

class ResetNexusCommandTest {

    private static List<Entity> knights(ServerLevel level) {
        EntityType<?> knight = EntityType.m_20632_("soulsweapons:returning_knight").orElseThrow();
        return level.entities().stream().filter(e -> e.m_6095_() == knight).toList();
    }

    private static List<String> texts(List<Component> messages) {
        return messages.stream().map(Component::getString).toList();
    }

    @Test
    void anOperatorRebuildsTheHubAndRespawnsTheKnight() {
        ExampleHost host = ExampleHost.start();
        ServerLevel nexus = host.server.m_129880_(DimensionRegistry.ELEMENTAL_NEXUS);
        BlockPos ice = NexusAltarBlockEntity.PEDESTAL_LOCATIONS.get("ice_pedestal");
        nexus.m_46597_(ice, Blocks.f_50016_.m_49966_());
        // The knights are discarded and the level is ticked, so the count after the command starts
        // from zero.
        knights(nexus).forEach(e -> e.m_146870_());
        nexus.tick();
        NexusHubPlacementState.get(nexus).resetPlacement();

        CommandSourceStack op = new CommandSourceStack(host.server, host.server.m_129783_(), host.join("Op"), 2);
        // A result of 1 is the command's success count; the refused runs below return 0.
        assertEquals(1, host.server.m_129892_().performPrefixedCommand(op, "/otherworld reset_nexus"));

        // The three success messages must arrive in exactly this order.
        assertEquals(List.of("Attempting to reset and regenerate Nexus Hub...", "Nexus Hub structure regenerated.", "Returning Knight spawned."),
                texts(op.getSuccessMessages()));
        assertTrue(op.getFailureMessages().isEmpty());
        assertEquals("ice_pedestal", ((NexusAltarBlockEntity) nexus.m_7702_(ice)).getRitualType());
        assertEquals(1, knights(nexus).size());
        assertTrue(NexusHubPlacementState.get(nexus).isPlaced());
    }

    @Test
    void aPlayerBelowLevelTwoCannotRunItAndWithoutTheNexusItReportsTheError() {
        ExampleHost host = ExampleHost.start();
        ServerLevel nexus = host.server.m_129880_(DimensionRegistry.ELEMENTAL_NEXUS);
        // The knight count is recorded first, so the test can show that the refused command
        // spawned nothing.
        int knights = knights(nexus).size();

        CommandSourceStack player = new CommandSourceStack(host.server, host.server.m_129783_(), host.join("Member"), 1);
        // Level 1 is below the required level 2, so the command returns 0 and sends no success
        // message.
        assertEquals(0, host.server.m_129892_().performPrefixedCommand(player, "/otherworld reset_nexus"));
        assertTrue(player.getSuccessMessages().isEmpty());
        assertEquals(knights, knights(nexus).size());

        // The bare server has only an overworld; its source has level 4 and no entity, so the
        // command gets past the permission check and fails only on the missing dimension.
        MinecraftServer noNexus = new MinecraftServer();
        ServerLevel overworld = noNexus.createLevel(Level.f_46428_);
        CommandSourceStack op = new CommandSourceStack(noNexus, overworld, null, 4);
        // The command is sent through the host's dispatcher without a leading slash.
        assertEquals(0, host.server.m_129892_().performPrefixedCommand(op, "otherworld reset_nexus"));
        assertEquals(List.of("Elemental Nexus dimension not found!"), texts(op.getFailureMessages()));
    }
}
