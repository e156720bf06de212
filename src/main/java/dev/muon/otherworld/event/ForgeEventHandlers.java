package dev.muon.otherworld.event;

import dev.muon.otherworld.Otherworld;
import dev.muon.otherworld.compat.ApotheosisCompat;
import dev.muon.otherworld.dimension.DimensionRegistry;
import dev.muon.otherworld.world.saved_data.NexusHubPlacementState;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the Forge game bus; every handler here is static and keyed by player UUID, so
 * narration state is shared across all levels and lives only in memory, cleared on server restart.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ForgeEventHandlers {

    // Track players currently in boss narration sequences for temporary invincibility
    private static final Set<UUID> PLAYERS_IN_NARRATION = new HashSet<>();

    // UUID for the temporary thermal resistance modifier applied during narration
    private static final UUID NARRATION_THERMAL_RESISTANCE_ID = UUID.fromString("7a8f9d3e-1b2c-4d5e-6f7a-8b9c0d1e2f3a");
    /**
     * The attribute is looked up by id at call time; when that mod is absent the registry lookup
     * yields null and the thermal part of narration is skipped, while damage cancelling still
     * applies.
     */
    private static final ResourceLocation THERMAL_RESISTANCE_ATTRIBUTE =
        ResourceLocation.fromNamespaceAndPath("legendarysurvivaloverhaul", "thermal_resistance");

    /**
     * Adds a player to the narration system and applies temporary invincibility.
     *
     * @param player The player to protect
     */
    public static void addPlayerToNarration(ServerPlayer player) {
        // The set membership is added before the attribute work, so damage is blocked even when
        // the attribute cannot be resolved.
        UUID playerUUID = player.m_20148_();
        PLAYERS_IN_NARRATION.add(playerUUID);

        // Apply temporary thermal resistance
        Attribute thermalResistance = BuiltInRegistries.f_256951_.m_7745_(THERMAL_RESISTANCE_ATTRIBUTE);
        if (thermalResistance != null) {
            AttributeInstance attributeInstance = player.m_21051_(thermalResistance);
            if (attributeInstance != null) {
                // Add a very high thermal resistance modifier for narration duration
                AttributeModifier modifier = new AttributeModifier(
                    NARRATION_THERMAL_RESISTANCE_ID,
                    "Boss narration thermal resistance",
                    100.0,
                    AttributeModifier.Operation.ADDITION
                );

                // Remove existing modifier if present
                if (attributeInstance.m_22111_(NARRATION_THERMAL_RESISTANCE_ID) != null) {
                    // Removing first keeps add from failing on a modifier that already carries
                    // this fixed UUID, so calling addPlayerToNarration twice for one player is
                    // allowed and leaves one +100 modifier.
                    attributeInstance.m_22120_(NARRATION_THERMAL_RESISTANCE_ID);
                }

                attributeInstance.m_22118_(modifier);
                Otherworld.LOGGER.debug("Applied thermal resistance to player {} during narration", player.m_7755_().getString());
            }
        }
    }

    /**
     * Removes a player from the narration system and removes temporary invincibility.
     *
     * @param playerUUID The UUID of the player to remove protection from
     */
    public static void removePlayerFromNarration(UUID playerUUID) {
        // This overload only clears the set; any thermal modifier stays on the player until the
        // ServerPlayer overload runs for them.
        PLAYERS_IN_NARRATION.remove(playerUUID);
    }

    /**
     * Removes a player from the narration system and removes temporary invincibility.
     * This method removes the attribute modifier.
     *
     * @param player The player to remove protection from
     */
    public static void removePlayerFromNarration(ServerPlayer player) {
        UUID playerUUID = player.m_20148_();
        PLAYERS_IN_NARRATION.remove(playerUUID);

        // Remove the temporary thermal resistance modifier
        Attribute thermalResistance = BuiltInRegistries.f_256951_.m_7745_(THERMAL_RESISTANCE_ATTRIBUTE);
        if (thermalResistance != null) {
            AttributeInstance attributeInstance = player.m_21051_(thermalResistance);
            // Removal is guarded so calling this for a player who never got the modifier, or
            // twice, does nothing beyond the set update.
            if (attributeInstance != null && attributeInstance.m_22111_(NARRATION_THERMAL_RESISTANCE_ID) != null) {
                attributeInstance.m_22120_(NARRATION_THERMAL_RESISTANCE_ID);
                Otherworld.LOGGER.debug("Removed thermal resistance from player {} after narration", player.m_7755_().getString());
            }
        }
    }

    /**
     * Checks if a player is currently in a boss narration sequence.
     *
     * @param playerUUID The UUID of the player to check
     * @return true if the player is in narration, false otherwise
     */
    public static boolean isPlayerInNarration(UUID playerUUID) {
        return PLAYERS_IN_NARRATION.contains(playerUUID);
    }

    // The resource location for our structure
    private static final ResourceLocation NEXUS_HUB_STRUCTURE_ID =
            Otherworld.loc("nexus_hub");

    /**
     * Prevents damage to players during boss narration sequences.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        // HIGHEST priority cancels the hurt before normal-priority listeners see it; only
        // server-side players in the set are affected, other entities take damage as usual.
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            if (isPlayerInNarration(serverPlayer.m_20148_())) {
                event.setCanceled(true);
            }
        }
    }

    // Event handler to remove Knowledge enchantment when player attacks
    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        // The loaded check runs first so the compat class is only touched when apotheosis is
        // present.
        if (!ModList.get().isLoaded("apotheosis")) return;

        ItemStack weapon = event.getEntity().m_21205_();
        ApotheosisCompat.removeKnowledgeEnchant(weapon);
    }

    /**
     * Runs once per server start after levels load; the SavedData flag in the nexus level makes
     * the hub and knight setup a one-time action per world.
     */
    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        MinecraftServer server = event.getServer();
        ServerLevel nexusLevel = server.m_129880_(DimensionRegistry.ELEMENTAL_NEXUS);
        if (nexusLevel == null) {
            Otherworld.LOGGER.error("Elemental Nexus dimension not found, cannot perform initial setup.");
            return;
        }

        NexusHubPlacementState placementState = NexusHubPlacementState.get(nexusLevel);
        if (placementState.isPlaced()) {
            Otherworld.LOGGER.info("Initial Nexus Hub setup already performed (SavedData flag is set). Skipping.");
            return;
        }

        Otherworld.LOGGER.info("Initial Nexus Hub setup not yet performed. Proceeding with structure and knight placement.");

        // The template origin and knight position are fixed world coordinates; the knight position
        // must lie inside the placed hub for it to spawn on the structure.
        BlockPos structurePlacementPos = new BlockPos(0, 64, 0);
        BlockPos knightSpawnPos = new BlockPos(50, 66, 52);

        try {
            // Place the hub structure template directly
            StructureTemplate template = nexusLevel.m_215082_()
                    .m_230407_(NEXUS_HUB_STRUCTURE_ID)
                    .orElseThrow(() -> new IllegalStateException("Could not find structure template: " + NEXUS_HUB_STRUCTURE_ID));

            // No rotation or mirror, so template-relative offsets map directly onto world
            // coordinates from the origin.
            StructurePlaceSettings placeSettings = new StructurePlaceSettings()
                    .m_74379_(Rotation.NONE)
                    .m_74377_(Mirror.NONE)
                    .m_74392_(true);

            Otherworld.LOGGER.info("Placing Nexus Hub structure at {} in dimension {}", structurePlacementPos, DimensionRegistry.ELEMENTAL_NEXUS.m_135782_());
            
            // The final argument 2 is the block update flag passed to each block set during
            // placement.
            boolean success = template.m_230328_(nexusLevel, structurePlacementPos, structurePlacementPos, placeSettings, nexusLevel.f_46441_, 2);

            if (success) {
                Otherworld.LOGGER.info("Successfully placed Nexus Hub structure at {}", structurePlacementPos);

                // Spawn the returning knight
                Optional<EntityType<?>> knightTypeOpt = EntityType.m_20632_("soulsweapons:returning_knight");
                // The knight comes from another mod; if its type is missing, setup still counts as
                // done and the knight is never retried.
                if (knightTypeOpt.isPresent()) {
                    EntityType<?> knightType = knightTypeOpt.get();
                    knightType.m_262496_(
                            nexusLevel,
                            knightSpawnPos,
                            MobSpawnType.STRUCTURE
                    );

                    Otherworld.LOGGER.info("Successfully spawned Returning Knight at {}", knightSpawnPos);
                } else {
                    Otherworld.LOGGER.error("EntityType 'soulsweapons:returning_knight' not found! Cannot spawn initial knight.");
                }

                // Marked only after a successful placement, so a failed placement or a thrown
                // exception leaves the flag clear and the whole setup runs again on the next
                // start.
                placementState.markAsPlaced();
                Otherworld.LOGGER.info("Initial Nexus Hub setup complete. Marked as placed in SavedData.");
            } else {
                Otherworld.LOGGER.error("Failed to place Nexus Hub structure at {}. Initial setup will be re-attempted on next server start.", structurePlacementPos);
            }
        } catch (Exception e) {
            // Any exception, including a missing template, is logged rather than rethrown so
            // server start continues; the flag stays unset.
            Otherworld.LOGGER.error("Exception during initial Nexus Hub setup: ", e);
        }
    }
}
