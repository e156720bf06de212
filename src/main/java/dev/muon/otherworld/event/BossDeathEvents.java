/*
 * Reacts to living deaths on the server in two ways, chosen by the dimension the entity died in.
 * Outside the Elemental Nexus, only an entity whose type key equals MALEDICTUS_ID is handled: the
 * frame blocks stored in PortalFrameState under its UUID are written back, and if they form the
 * end portal frame pattern, the 3×3 interior is filled with portal blocks. Inside the Nexus, only
 * bosses recorded in ActiveRitualBossTracker count. Their death opens a fixed exit-portal area,
 * plays two sounds for every connected client, stops music and grants an advancement for players
 * in the Nexus, unlocks the altar that spawned the boss, and untracks the boss.
 */
package dev.muon.otherworld.event;

import dev.muon.otherworld.Otherworld;
import dev.muon.otherworld.block.BlockRegistry;
import dev.muon.otherworld.block.entity.NexusAltarBlockEntity;
import dev.muon.otherworld.dimension.DimensionRegistry;
import dev.muon.otherworld.sound.SoundPacketHandler;
import dev.muon.otherworld.world.saved_data.ActiveRitualBossTracker;
import dev.muon.otherworld.world.saved_data.PortalFrameState;

import java.util.List;
import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EndPortalFrameBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.pattern.BlockPattern;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "otherworld", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BossDeathEvents {

    // Boss entity IDs from legendary_monsters mod
    private static final ResourceLocation MALEDICTUS_ID = ResourceLocation.fromNamespaceAndPath("legendary_monsters", "ancient_guardian");

    @SubscribeEvent
    public static void onBossDeath(LivingDeathEvent event) {
        LivingEntity deadEntity = event.getEntity();
        // Returns early unless the level is a ServerLevel; the pattern variable serverLevel binds
        // that level for every later step.
        if (deadEntity.m_9236_().m_5776_() || !(deadEntity.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        // Only Nexus deaths reach the ritual logic, so an entity with MALEDICTUS_ID that dies
        // inside the Nexus never reaches handleMaledictusDeath.
        if (serverLevel.m_46472_() != DimensionRegistry.ELEMENTAL_NEXUS) {
            // A type with no registry key yields null, which the next check treats as a non-match.
            ResourceLocation bossId = ForgeRegistries.ENTITY_TYPES.getKey(deadEntity.m_6095_());
            if (bossId != null && bossId.equals(MALEDICTUS_ID)) {
                handleMaledictusDeath(serverLevel, deadEntity.m_20148_());
            }
            return;
        }

        // The same UUID is used for the tracker lookup, the altar match and the final removal.
        UUID deadEntityUUID = deadEntity.m_20148_();
        ActiveRitualBossTracker nexusTracker = ActiveRitualBossTracker.get(serverLevel);

        // Untracked deaths in the Nexus, such as ordinary mobs, fall through and change nothing.
        if (nexusTracker.isBossTracked(deadEntityUUID)) {
            Otherworld.LOGGER.debug("Tracked ritual boss {} died in Elemental Nexus.", deadEntityUUID);

            // The box is fixed in world coordinates: x 48 to 52, y 72 to 84, z 2, so 5 × 13 × 1 =
            // 65 positions. Each is replaced only if it currently holds one of the two listed
            // block types, so other blocks placed there are left alone.
            BlockPos minPortalCorner = new BlockPos(48, 72, 2);
            BlockPos maxPortalCorner = new BlockPos(52, 84, 2);

            Otherworld.LOGGER.debug("Replacing bedrock with Nexus Exit Portals in area {} to {}.", minPortalCorner, maxPortalCorner);

            for (BlockPos pos : BlockPos.m_121940_(minPortalCorner, maxPortalCorner)) {
                if (serverLevel.m_8055_(pos).m_60713_(Blocks.f_50752_) || serverLevel.m_8055_(pos).m_60713_(Blocks.f_50016_)) {
                    serverLevel.m_7731_(pos, BlockRegistry.NEXUS_EXIT_PORTAL.get().m_49966_(), 3);
                }
            }

            // Each key comes from the Forge sound registry, and a null key skips only that sound's
            // packet. PacketDistributor.ALL sends to every connected client, not just players in
            // the Nexus.
            ResourceLocation dragonGrowlRL = ForgeRegistries.SOUND_EVENTS.getKey(SoundEvents.f_11894_);
            ResourceLocation portalSpawnRL = ForgeRegistries.SOUND_EVENTS.getKey(SoundEvents.f_11860_);
            // musicRL stays null when the holder is not bound, and it is only read by the error
            // log below.
            ResourceLocation musicRL = null;
            if (SoundEvents.f_12082_.m_203633_()) {
                SoundEvent musicEvent = SoundEvents.f_12082_.m_203334_();
                musicRL = ForgeRegistries.SOUND_EVENTS.getKey(musicEvent);
            }

            if (dragonGrowlRL != null) {
                SoundPacketHandler.INSTANCE.send(PacketDistributor.ALL.noArg(),
                        new SoundPacketHandler.PlayGlobalSoundPacket(dragonGrowlRL, 1.5f, 0.9f));
            }
            if (portalSpawnRL != null) {
                SoundPacketHandler.INSTANCE.send(PacketDistributor.ALL.noArg(),
                        new SoundPacketHandler.PlayGlobalSoundPacket(portalSpawnRL, 1.0f, 1.0f));
            }

            // A single stop packet with a null sound id and the MUSIC source is built once and
            // sent to each player whose level is the Nexus.
            ClientboundStopSoundPacket stopMusicPacket = new ClientboundStopSoundPacket(null, SoundSource.MUSIC);
            for (ServerPlayer playerInDimension : serverLevel.m_6907_()) {
                if (playerInDimension.m_9236_().m_46472_() == DimensionRegistry.ELEMENTAL_NEXUS) {
                    playerInDimension.f_8906_.m_9829_(stopMusicPacket);
                }
            }

            if (musicRL == null) {
                Otherworld.LOGGER.error("Failed to get ResourceLocation for dimension music (MusicRL is null).");
            }

            // If the advancement is missing, a warning is logged and no one is granted it, but the
            // altar unlock and untracking still run.
            ResourceLocation advancementId = Otherworld.loc("story/dragons_and_deities");
            Advancement advancement = serverLevel.m_7654_().m_129889_().m_136041_(advancementId);

            if (advancement != null) {
                for (ServerPlayer playerInDimension : serverLevel.m_6907_()) {
                    if (playerInDimension.m_9236_().m_46472_() == DimensionRegistry.ELEMENTAL_NEXUS) {
                        // Players whose progress check already passes are skipped, so the
                        // criterion is awarded and logged at most once per player.
                        if (!playerInDimension.m_8960_().m_135996_(advancement).m_8193_()) {
                            playerInDimension.m_8960_().m_135988_(advancement, "unlocked");
                            Otherworld.LOGGER.debug("Granted advancement '{}' to player {}.", advancementId, playerInDimension.m_7755_().getString());
                        }
                    }
                }
            } else {
                Otherworld.LOGGER.warn("Could not find advancement: {}", advancementId);
            }

            // Every pedestal position is visited. Positions that fail the level's m_46749_ check
            // are skipped, and only an altar whose stored boss UUID matches this death is
            // unlocked.
            for (BlockPos altarPos : NexusAltarBlockEntity.PEDESTAL_LOCATIONS.values()) {
                if (serverLevel.m_46749_(altarPos)) {
                    BlockEntity be = serverLevel.m_7702_(altarPos);
                    if (be instanceof NexusAltarBlockEntity altarEntity) {
                        if (deadEntityUUID.equals(altarEntity.getSpawnedBossUUID())) {
                            altarEntity.setRitualBossDefeatedAndUnlock();
                        }
                    }
                }
            }

            // Removal comes last, so a later death event carrying the same UUID finds nothing
            // tracked and does nothing.
            nexusTracker.removeTrackedBoss(deadEntityUUID);
        }
    }

    /**
     * Does nothing when no frame list is stored for the UUID or the stored list is empty; in that
     * case removePortal is not called.
     */
    private static void handleMaledictusDeath(ServerLevel level, UUID bossUUID) {
        PortalFrameState savedData = PortalFrameState.get(level);
        List<PortalFrameState.FrameData> frameDataList = savedData.getFrameData(bossUUID);
        if (frameDataList == null || frameDataList.isEmpty()) {
            return;
        }

        for (PortalFrameState.FrameData frameData : frameDataList) {
            // Each saved block state is written back at its own position, using flag 2 for every
            // placement in this method.
            level.m_7731_(frameData.pos, frameData.blockState, 2);
        }

        // Only the first restored position is used to search for the frame pattern. If it does not
        // match, no portal is made, but the stored entry is still removed at the end.
        BlockPos firstPos = frameDataList.get(0).pos;
        BlockPattern.BlockPatternMatch match = EndPortalFrameBlock.m_53077_().m_61184_(level, firstPos);
        if (match != null) {
            // The interior starts at the match's front-top-left corner offset by -3 in x and z.
            // For example, a corner at (10, 64, 10) gives an interior covering x 7 to 9, y 64, z 7
            // to 9.
            BlockPos patternFront = match.m_61228_().m_7918_(-3, 0, -3);
            // Clear any bedrock inside the portal frame
            for (int i = 0; i < 3; ++i) {
                for (int j = 0; j < 3; ++j) {
                    BlockPos portalInteriorPos = patternFront.m_7918_(i, 0, j);
                    if (level.m_8055_(portalInteriorPos).m_60713_(Blocks.f_50752_)) {
                        level.m_7731_(portalInteriorPos, Blocks.f_50016_.m_49966_(), 2);
                    }
                }
            }

            // Fill the interior with end portal blocks and clear the space above
            for (int i = 0; i < 3; ++i) {
                for (int j = 0; j < 3; ++j) {
                    BlockPos portalInteriorPos = patternFront.m_7918_(i, 0, j);
                    // The block above each interior cell is also overwritten, whatever it held.
                    level.m_7731_(portalInteriorPos, Blocks.f_50257_.m_49966_(), 2);
                    level.m_7731_(portalInteriorPos.m_7494_(), Blocks.f_50016_.m_49966_(), 2);
                }
            }
            
            // The level event fires at the centre cell of the interior, which is patternFront
            // offset by (1, 0, 1).
            level.m_6798_(1038, patternFront.m_7918_(1, 0, 1), 0);
        }
        // Runs whenever the list was non-empty, whether or not the pattern matched.
        savedData.removePortal(bossUUID);
    }



}
