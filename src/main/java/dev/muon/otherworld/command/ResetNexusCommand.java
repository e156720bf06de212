/*
 * Registers an /otherworld reset_nexus command that rebuilds the Nexus hub in the Elemental Nexus
 * dimension. A run first clears the saved placement flag. It then places the hub template at a
 * fixed origin and spawns a returning knight from another mod at a fixed spot. Only after a
 * successful placement does it mark the hub as placed again. Every outcome is reported to both the
 * log and the command sender.
 */
package dev.muon.otherworld.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.muon.otherworld.Otherworld;
import dev.muon.otherworld.dimension.DimensionRegistry;
import dev.muon.otherworld.world.saved_data.NexusHubPlacementState;

import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public class ResetNexusCommand {

    /**
     * Resolved through the level's structure template manager on each run; a missing template
     * makes the lookup throw.
     */
    private static final ResourceLocation NEXUS_HUB_STRUCTURE_ID = Otherworld.loc("nexus_hub");

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requires predicate passes 2 to m_6761_ on the source, which gates who may run the
        // subcommand.
        dispatcher.register(Commands.m_82127_("otherworld")
                .then(Commands.m_82127_("reset_nexus")
                        .requires(source -> source.m_6761_(2)) 
                        .executes(ResetNexusCommand::executeResetNexus)));
    }

    /**
     * Returns 1 when the template was placed, even if the knight could not be spawned. Returns 0
     * for a missing dimension, a failed placement or any exception.
     */
    private static int executeResetNexus(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ServerLevel nexusLevel = source.m_81377_().m_129880_(DimensionRegistry.ELEMENTAL_NEXUS);

        // The server returned no level for the dimension key, so the saved state is left
        // untouched.
        if (nexusLevel == null) {
            source.m_81352_(Component.m_237113_("Elemental Nexus dimension not found!"));
            return 0;
        }

        source.m_288197_(() -> Component.m_237113_("Attempting to reset and regenerate Nexus Hub..."), true);

        // The flag is cleared before placement is tried, so if placement fails or throws, the
        // state stays reset and is not restored.
        NexusHubPlacementState placementState = NexusHubPlacementState.get(nexusLevel);
        placementState.resetPlacement();
        Otherworld.LOGGER.info("Nexus Hub placement state reset by command.");

        // Both positions are hard-coded: the knight spawns 50, 2 and 52 blocks from the hub origin
        // on x, y and z. It lines up with the hub only because the template is placed with no
        // rotation or mirror.
        BlockPos structurePlacementPos = new BlockPos(0, 64, 0); 
        BlockPos knightSpawnPos = new BlockPos(50, 66, 52);

        try {
            // A missing template becomes an IllegalStateException, which the catch below reports
            // to the sender.
            StructureTemplate template = nexusLevel.m_215082_().m_230407_(NEXUS_HUB_STRUCTURE_ID)
                    .orElseThrow(() -> new IllegalStateException("Could not find structure template: " + NEXUS_HUB_STRUCTURE_ID));

            StructurePlaceSettings placeSettings = new StructurePlaceSettings()
                    .m_74379_(Rotation.NONE)
                    .m_74377_(Mirror.NONE)
                    .m_74392_(true); 

            Otherworld.LOGGER.info("Command: Placing Nexus Hub structure at {} in dimension {}", structurePlacementPos, DimensionRegistry.ELEMENTAL_NEXUS.m_135782_());
            // The same position is passed twice, as both the placement position and the second
            // position argument. The level's own random is used, and the final 2 is passed as the
            // block-update flags.
            boolean success = template.m_230328_(nexusLevel, structurePlacementPos, structurePlacementPos, placeSettings, nexusLevel.f_46441_, 2); 

            if (success) {
                Otherworld.LOGGER.info("Command: Successfully placed Nexus Hub structure at {}", structurePlacementPos);
                source.m_288197_(() -> Component.m_237113_("Nexus Hub structure regenerated."), true);

                // Looks the knight type up by string id, so no compile-time link to the other mod
                // is needed. If the id is unknown, only the spawn is skipped.
                Optional<EntityType<?>> knightTypeOpt = EntityType.m_20632_("soulsweapons:returning_knight");
                if (knightTypeOpt.isPresent()) {
                    EntityType<?> knightType = knightTypeOpt.get();
                    
                    knightType.m_262496_(nexusLevel, knightSpawnPos, MobSpawnType.STRUCTURE);
                    Otherworld.LOGGER.info("Command: Successfully spawned Returning Knight at {}", knightSpawnPos);
                     source.m_288197_(() -> Component.m_237113_("Returning Knight spawned."), true);
                } else {
                    Otherworld.LOGGER.error("Command: EntityType 'soulsweapons:returning_knight' not found!");
                    source.m_81352_(Component.m_237113_("Failed to spawn Returning Knight: EntityType not found."));
                }

                 // Reached whether or not the knight spawned, so the hub counts as placed as long
                 // as the template went in.
                 placementState.markAsPlaced();
                 Otherworld.LOGGER.info("Command: Nexus Hub setup complete. Marked as placed in SavedData.");
                 return 1; 
            } else {
                Otherworld.LOGGER.error("Command: Failed to place Nexus Hub structure at {}.", structurePlacementPos);
                source.m_81352_(Component.m_237113_("Failed to regenerate Nexus Hub structure."));
                return 0;
            }

        } catch (Exception e) {
            // Catches exceptions from the template lookup, placement and spawning. The message is
            // echoed to the sender, and the saved flag stays cleared.
            Otherworld.LOGGER.error("Command: Exception during Nexus Hub regeneration: ", e);
            source.m_81352_(Component.m_237113_("Exception during regeneration: " + e.getMessage()));
            return 0;
        }
    }
}
