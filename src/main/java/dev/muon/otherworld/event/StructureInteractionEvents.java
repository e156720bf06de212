/*
 * Records which players interact with whitelisted structures, so that ChallengeOrbItem can later
 * warn about recent activity before regenerating one. Three Forge event handlers each turn the
 * event into a block position: a right-clicked container, an interacted entity, or an entity a
 * player damaged. Each asks findStructureAt which structure's bounding box holds that position.
 * When the config whitelists the structure, the handler stores the player's id, the level time and
 * an interaction type in the level's StructureRegenerationState. The handlers keep no state of
 * their own; that saved data object is the only shared store.
 */
package dev.muon.otherworld.event;

import dev.muon.otherworld.Otherworld;
import dev.muon.otherworld.config.OtherworldConfig;
import dev.muon.otherworld.world.saved_data.StructureRegenerationState;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "otherworld")
public class StructureInteractionEvents {

    /**
     * Only blocks whose block entity is a RandomizableContainerBlockEntity count. Every such
     * right-click records CHEST_OPENED, whether or not the container really opens, and the event
     * is never cancelled.
     */
    @SubscribeEvent
    public static void onContainerOpen(PlayerInteractEvent.RightClickBlock event) {
        // Both pattern checks must pass, so client-side copies of the event record nothing.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        BlockPos pos = event.getPos();
        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity instanceof RandomizableContainerBlockEntity) {
            ResourceLocation structureId = findStructureAt(level, pos);
            if (structureId != null && OtherworldConfig.get().isStructureWhitelisted(structureId)) {
                var data = StructureRegenerationState.get(level);
                data.recordStructureInteraction(structureId, player.m_20148_(), level.m_46467_(), 
                    StructureRegenerationState.InteractionType.CHEST_OPENED);
                
                Otherworld.LOGGER.debug("Recorded chest interaction at {} in structure {}", pos, structureId);
            }
        }
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        var target = event.getTarget();
        // The position tested is the target entity's, not the player's, so the interaction counts
        // for the structure the entity stands in.
        BlockPos pos = target.m_20183_();
        
        ResourceLocation structureId = findStructureAt(level, pos);
        if (structureId != null && OtherworldConfig.get().isStructureWhitelisted(structureId)) {
            var data = StructureRegenerationState.get(level);
            data.recordStructureInteraction(structureId, player.m_20148_(), level.m_46467_(), 
                StructureRegenerationState.InteractionType.ENTITY_INTERACTED);
            
            Otherworld.LOGGER.debug("Recorded entity interaction at {} in structure {}", pos, structureId);
        }
    }

    /**
     * Fires for damage to any living entity, but only damage whose source resolves to a
     * ServerPlayer is recorded, against the damaged entity's position.
     */
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        var entity = event.getEntity();
        if (!(entity.m_9236_() instanceof ServerLevel level)) return;
        // Guards the dereference of the source on the next line.
        if (event.getSource() == null) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        BlockPos pos = entity.m_20183_();
        
        ResourceLocation structureId = findStructureAt(level, pos);
        if (structureId != null && OtherworldConfig.get().isStructureWhitelisted(structureId)) {
            var data = StructureRegenerationState.get(level);
            data.recordStructureInteraction(structureId, player.m_20148_(), level.m_46467_(),
                    StructureRegenerationState.InteractionType.ENTITY_DAMAGED);
            
            Otherworld.LOGGER.debug("Recorded entity damage at {} in structure {}", pos, structureId);
        }
    }


    /**
     * Looks only at structures the level reports for the position's chunk and returns the registry
     * id of the first one whose start passes m_73603_ and whose box contains the position. Where
     * boxes overlap, the map's iteration order decides which id wins. Returns null when nothing
     * matches.
     */
    private static ResourceLocation findStructureAt(ServerLevel level, BlockPos pos) {
        var chunkPos = new ChunkPos(pos);
        
        var structuresInChunk = level.m_215010_().m_220522_(chunkPos.m_45615_());
        
        for (var entry : structuresInChunk.entrySet()) {
            var structureId = level.m_9598_().m_175515_(Registries.f_256944_).m_7981_(entry.getKey());
            // Entries whose structure has no registry id are skipped rather than failing the
            // lookup.
            if (structureId == null) continue;
            
            var structureStart = level.m_215010_().m_220494_(pos, entry.getKey());
            if (structureStart != null && structureStart.m_73603_()) {
                var boundingBox = structureStart.m_73601_();
                if (isPositionInStructure(pos, boundingBox)) {
                    return structureId;
                }
            }
        }
        
        return null;
    }
    
    /**
     * On each axis the coordinate must be at or above the first bound of its pair and at or below
     * the second, so edges count as inside. With bounds 10 and 20 on an axis, 20 is inside and 21
     * is not.
     */
    private static boolean isPositionInStructure(BlockPos pos, net.minecraft.world.level.levelgen.structure.BoundingBox boundingBox) {
        return pos.m_123341_() >= boundingBox.m_162395_() && pos.m_123341_() <= boundingBox.m_162399_() &&
               pos.m_123342_() >= boundingBox.m_162396_() && pos.m_123342_() <= boundingBox.m_162400_() &&
               pos.m_123343_() >= boundingBox.m_162398_() && pos.m_123343_() <= boundingBox.m_162401_();
    }
}
