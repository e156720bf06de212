/*
 * Finds the nearest started structure of a given id around a position and runs its placement again
 * over the structure's own bounding box. isValidStructure checks the whitelist and findAnyClaim
 * checks FTB Chunks claims. regenerateStructure applies neither check itself, so callers must run
 * them first if they are wanted. Results come back as a success flag plus a message string.
 */
package dev.muon.otherworld.structure;

import com.mojang.datafixers.util.Pair;

import dev.ftb.mods.ftbchunks.api.ClaimedChunk;
import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftblibrary.math.ChunkDimPos;
import dev.muon.otherworld.Otherworld;
import dev.muon.otherworld.config.OtherworldConfig;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraftforge.fml.ModList;

import org.jetbrains.annotations.Nullable;

/**
 * Finds placed structures and places them again, as the Challenge Orb asks.
 */
public class StructureRegenerator {
    /**
     * In chunks, so the search reaches 16 × 16 = 256 blocks from pos.
     */
    private static final int SEARCH_RADIUS_CHUNKS = 16;

    /**
     * message holds the structure id both on success and when no structure is found, and the
     * exception text on failure, so callers must read success to tell the cases apart.
     */
    public static class RegenerationResult {
        public final boolean success;
        public final String message;

        public RegenerationResult(boolean success, String message) {
            this.success = success;
            this.message = message;
        }
    }

    /**
     * Only structures on the config whitelist may be regenerated.
     */
    public static boolean isValidStructure(ResourceLocation structureId) {
        // A null id returns false before the settings are read.
        return structureId != null && OtherworldConfig.get().isStructureWhitelisted(structureId);
    }

    @Nullable
    public static StructureStart findNearestStructure(ServerLevel level, BlockPos pos, ResourceLocation structureId) {
        // An id unknown to the level's structure registry yields null here rather than an
        // exception.
        Registry<Structure> structureRegistry = level.m_9598_().m_175515_(Registries.f_256944_);
        Optional<Holder.Reference<Structure>> holder = structureRegistry.m_203636_(ResourceKey.m_135785_(Registries.f_256944_, structureId));
        if (holder.isEmpty()) {
            return null;
        }

        // The search covers only this one structure, within SEARCH_RADIUS_CHUNKS of pos, and gives
        // null when none is found.
        Pair<BlockPos, Holder<Structure>> result = level.m_7726_().m_8481_()
                .m_223037_(level, HolderSet.m_205809_(holder.get()), pos, SEARCH_RADIUS_CHUNKS, false);
        if (result == null) {
            return null;
        }

        BlockPos structPos = result.getFirst();
        // SectionPos turns a block coordinate into its chunk coordinate by dividing by 16 and
        // rounding down, so 100 gives 6 and -1 gives -1.
        ChunkAccess chunk = level.m_46819_(SectionPos.m_123171_(structPos.m_123341_()), SectionPos.m_123171_(structPos.m_123343_()), ChunkStatus.f_62315_);
        StructureStart structureStart = chunk.m_213652_(holder.get().m_203334_());
        // A start is returned only when it exists and m_73603_() is true; otherwise the result is
        // null, the same as not found.
        return structureStart != null && structureStart.m_73603_() ? structureStart : null;
    }

    /**
     * The first FTB Chunks claim over any chunk of the box, or null when none is claimed or FTB
     * Chunks is absent.
     */
    @Nullable
    public static ClaimedChunk findAnyClaim(ServerLevel level, BoundingBox box) {
        // Short-circuiting keeps FTBChunksAPI from being called when the mod is absent. The method
        // also gives null while the claim manager is not loaded.
        if (!ModList.get().isLoaded("ftbchunks") || !FTBChunksAPI.api().isManagerLoaded()) {
            return null;
        }
        // Visits every chunk the box spans, column by column. A box running from x 30 to x 70
        // covers chunks 1 to 4. The first claimed chunk found ends the search.
        for (int chunkX = SectionPos.m_123171_(box.m_162395_()); chunkX <= SectionPos.m_123171_(box.m_162399_()); chunkX++) {
            for (int chunkZ = SectionPos.m_123171_(box.m_162398_()); chunkZ <= SectionPos.m_123171_(box.m_162401_()); chunkZ++) {
                // Claims are looked up per dimension, so the level's dimension key goes into each
                // position.
                ClaimedChunk claim = FTBChunksAPI.api().getManager().getChunk(new ChunkDimPos(level.m_46472_(), chunkX, chunkZ));
                if (claim != null) {
                    return claim;
                }
            }
        }
        return null;
    }

    /**
     * Places every piece of the nearest structure of this id again, restoring its blocks.
     */
    public static RegenerationResult regenerateStructure(ServerLevel level, BlockPos pos, ResourceLocation structureId) {
        // Runs its own search, so the structure placed is the one nearest pos at the time of this
        // call.
        StructureStart structureStart = findNearestStructure(level, pos, structureId);
        if (structureStart == null) {
            return new RegenerationResult(false, structureId.toString());
        }
        try {
            // Placement is limited to the structure's own box, with a chunk position taken from a
            // point of that box.
            BoundingBox box = structureStart.m_73601_();
            structureStart.m_226850_(level, level.m_215010_(), level.m_7726_().m_8481_(), level.m_213780_(),
                    box, new ChunkPos(box.m_162394_()));
            return new RegenerationResult(true, structureId.toString());
        } catch (Exception e) {
            Otherworld.LOGGER.error("Could not regenerate structure {}", structureId, e);
            // String.valueOf turns a null exception message into the text "null".
            return new RegenerationResult(false, String.valueOf(e.getMessage()));
        }
    }
}
