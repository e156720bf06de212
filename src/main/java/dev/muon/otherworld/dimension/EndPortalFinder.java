package dev.muon.otherworld.dimension;

import com.mojang.datafixers.util.Pair;

import dev.muon.otherworld.Otherworld;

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
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;

/**
 * Utility class for finding and validating End Portal blocks in stronghold structures.
 */
public class EndPortalFinder {

    /**
     * Horizontal half-width in blocks. With a step of 4 the scan covers 65 x 65 columns.
     */
    private static final int SEARCH_RADIUS = 128;
    /**
     * Vertical half-range in blocks. With a step of 2 this gives 17 heights per column, about
     * 72,000 block reads in the worst case.
     */
    private static final int VERTICAL_SEARCH_RANGE = 16;

    // Integrated Stronghold structure key
    private static final ResourceKey<Structure> STRONGHOLD_KEY = ResourceKey.m_135785_(
            Registries.f_256944_,
            ResourceLocation.fromNamespaceAndPath("integrated_stronghold", "stronghold")
    );

    /**
     * Finds an End Portal block near the given position.
     *
     * @param level The server level to search in
     * @param searchPos The position to search around
     * @return Optional containing the position of a found End Portal, or empty if none found
     */
    public static Optional<BlockPos> findPortal(ServerLevel level, BlockPos searchPos) {
        Optional<BlockPos> portalPos = findExistingPortal(level, searchPos);

        if (portalPos.isPresent()) {
            Otherworld.LOGGER.debug("Found existing End Portal at {}", portalPos.get());
        } else {
            Otherworld.LOGGER.debug("No existing End Portal found near {}", searchPos);
        }

        return portalPos;
    }

    /**
     * Searches for existing End Portal blocks near the given position.
     */
    private static Optional<BlockPos> findExistingPortal(ServerLevel level, BlockPos searchPos) {
        // The stride of 4 horizontally and 2 vertically samples the area and can step over a
        // portal block that falls between sample points. Iteration order means the first valid hit
        // in x, then z, then y order is returned, not the nearest one.
        for (int x = -SEARCH_RADIUS; x <= SEARCH_RADIUS; x += 4) {
            for (int z = -SEARCH_RADIUS; z <= SEARCH_RADIUS; z += 4) {
                for (int y = -VERTICAL_SEARCH_RANGE; y <= VERTICAL_SEARCH_RANGE; y += 2) {
                    BlockPos checkPos = searchPos.m_7918_(x, y, z);
                    BlockState state = level.m_8055_(checkPos);

                    if (state.m_60713_(Blocks.f_50257_)) {
                        if (isValidPortalLocation(level, checkPos)) {
                            return Optional.of(checkPos);
                        }
                    }
                }
            }
        }

        return Optional.empty();
    }

    /**
     * Checks that an End Portal Frame lies within 5 blocks horizontally at the same height.
     */
    private static boolean isValidPortalLocation(ServerLevel level, BlockPos pos) {
        int frameCount = 0;
        // An 11 x 11 square on the portal's own Y level. One frame block anywhere in it is enough.
        for (int x = -5; x <= 5; x++) {
            for (int z = -5; z <= 5; z++) {
                BlockPos checkPos = pos.m_7918_(x, 0, z);
                if (level.m_8055_(checkPos).m_60713_(Blocks.f_50258_)) {
                    frameCount++;
                }
            }
        }

        return frameCount > 0;
    }


    /**
     * Finds a portal room in the Integrated Stronghold structure and returns a safe spawn position.
     *
     * @param level The server level
     * @param searchPos Position to search from
     * @return A safe spawn position in the portal room, or empty if not found
     */
    public static Optional<BlockPos> findStrongholdPortalRoom(ServerLevel level, BlockPos searchPos) {
        try {
            // Get the structure from the registry
            Registry<Structure> structureRegistry = level.m_9598_().m_175515_(Registries.f_256944_);
            Optional<Holder.Reference<Structure>> structureHolder = structureRegistry.m_203636_(STRONGHOLD_KEY);

            if (structureHolder.isEmpty()) {
                Otherworld.LOGGER.warn("Structure integrated_stronghold:stronghold not found in registry");
                return Optional.empty();
            }

            // Create a HolderSet containing just our structure
            Holder<Structure> holder = structureHolder.get();
            // Wraps the single stronghold holder so the structure locator searches only for this
            // structure.
            HolderSet<Structure> structureHolders = HolderSet.m_205809_(holder);

            // Find the structure near the search position
            Pair<BlockPos, Holder<Structure>> result = level.m_7726_().m_8481_()
                    .m_223037_(
                            level,
                            structureHolders,
                            searchPos,
                            100,  // Search radius in chunks
                            false // Don't skip already known structures
                    );

            if (result == null) {
                Otherworld.LOGGER.warn("Could not find integrated_stronghold:stronghold near {}", searchPos);
                return Optional.empty();
            }

            BlockPos structPos = result.getFirst();
            Otherworld.LOGGER.debug("Found stronghold structure near {}", structPos);

            // Get the structure start to access its pieces
            int chunkX = SectionPos.m_123171_(structPos.m_123341_());
            int chunkZ = SectionPos.m_123171_(structPos.m_123343_());
            // Asks for the chunk at structure-start status so the start data is present. This can
            // load or generate the chunk.
            ChunkAccess chunk = level.m_46819_(chunkX, chunkZ, ChunkStatus.f_62315_);

            StructureStart structureStart = chunk.m_213652_(holder.m_203334_());
            // Both a missing start and one that reports invalid are treated as not found.
            if (structureStart == null || !structureStart.m_73603_()) {
                Otherworld.LOGGER.warn("Found stronghold near {} but could not get valid StructureStart", structPos);
                return Optional.empty();
            }

            // Find the portal room piece among all pieces
            for (StructurePiece piece : structureStart.m_73602_()) {
                // Check if this is a pool element piece from the portal room pool
                if (isPortalRoomPiece(piece)) {
                    BoundingBox bb = piece.m_73547_();
                    Otherworld.LOGGER.info("Found stronghold portal room with bounds {}", bb);

                    // Find a safe Y position on the floor inside the room
                    return findSafePosInBoundingBox(level, bb);
                }
            }

            Otherworld.LOGGER.warn("Found stronghold near {} but no portal room piece was found among {} pieces",
                    structPos, structureStart.m_73602_().size());
            return Optional.empty();

        } catch (Exception e) {
            Otherworld.LOGGER.error("Error finding stronghold portal room near {}", searchPos, e);
            return Optional.empty();
        }
    }

    /**
     * Checks if a structure piece is the portal room piece from integrated_stronghold.
     */
    private static boolean isPortalRoomPiece(StructurePiece piece) {
        // Check if it's a PoolElementStructurePiece
        if (piece instanceof PoolElementStructurePiece poolPiece) {
            StructurePoolElement element = poolPiece.m_209918_();

            // Convert to string and check if it contains the portal room path
            String elementStr = element.toString();

            // The match uses the element's toString text, so it depends on that text including the
            // template path.
            return elementStr.contains("portal_room/portal_room");
        }

        return false;
    }

    /**
     * Finds a safe position to stand in the bounding box.
     * Looks for a solid block floor with 2 air blocks above the ground.
     */
    private static Optional<BlockPos> findSafePosInBoundingBox(ServerLevel level, BoundingBox bb) {
        BlockPos center = bb.m_162394_();

        // Search from the floor level upwards
        // Start from the bottom of the bounding box and work up
        BlockPos bestPos = null;
        int bestDist = Integer.MAX_VALUE;

        // Scan the entire bounding box looking for solid floor with air above
        for (int y = bb.m_162396_(); y <= bb.m_162400_() - 2; y++) {
            for (int x = bb.m_162395_(); x <= bb.m_162399_(); x++) {
                for (int z = bb.m_162398_(); z <= bb.m_162401_(); z++) {
                    BlockPos groundPos = new BlockPos(x, y, z);
                    BlockState ground = level.m_8055_(groundPos);
                    BlockState above1 = level.m_8055_(groundPos.m_7494_());
                    BlockState above2 = level.m_8055_(groundPos.m_6630_(2));

                    // Check for: solid block below, 2 air blocks above (for player to stand)
                    if (!ground.m_60795_() && !ground.m_60713_(Blocks.f_49991_) && !ground.m_60713_(Blocks.f_50257_)
                            && above1.m_60795_() && above2.m_60795_()) {
                        // Manhattan distance to the box centre. For example, a floor 2 east and 1
                        // below the centre scores 3, which triggers the early return below.
                        int dist = groundPos.m_123333_(center);
                        if (dist < bestDist) {
                            bestDist = dist;
                            bestPos = groundPos;

                            // If we found a position close to the center, use it immediately
                            if (dist <= 3) {
                                // The returned position is one above the floor, where the feet go.
                                return Optional.of(bestPos.m_7494_());
                            }
                        }
                    }
                }
            }
        }

        // Return the best position found, if any
        if (bestPos != null) {
            return Optional.of(bestPos.m_7494_());
        }

        Otherworld.LOGGER.warn("Could not find safe spawn in portal room bounding box, using center");
        // When no floor qualifies, this falls back to one above the centre without checking it, so
        // the result is never empty.
        return Optional.of(new BlockPos(center.m_123341_(), center.m_123342_() + 1, center.m_123343_()));
    }

    /**
     * Finds a safe spawn position near the given portal block position.
     * Only searches for blocks near the portal location.
     *
     * @param level The server level
     * @param portalPos The position of the portal block
     * @return A safe spawn position near the portal, or empty if none found
     */
    public static Optional<BlockPos> findSafeSpawnNearPortal(ServerLevel level, BlockPos portalPos) {
        // Try positions close to the portal first, prioritizing cardinal directions
        int[] offsets = {2, 3, 4};

        for (int offset : offsets) {
            // Check the four cardinal directions
            BlockPos[] candidates = {
                    portalPos.m_122013_(offset),
                    portalPos.m_122020_(offset),
                    portalPos.m_122030_(offset),
                    portalPos.m_122025_(offset)
            };

            for (BlockPos candidate : candidates) {
                BlockPos safePos = findSafeYPosition(level, candidate);
                // Rejects a spot that is a portal block or stands on one.
                if (safePos != null && !isPortalBlock(level, safePos)) {
                    Otherworld.LOGGER.debug("Found safe spawn position at {} near portal {}", safePos, portalPos);
                    return Optional.of(safePos);
                }
            }
        }

        Otherworld.LOGGER.warn("Could not find safe spawn position near portal at {}, will fall back to respawn/spawn", portalPos);
        return Optional.empty();
    }

    /**
     * Finds a safe Y position at or near the given X/Z coordinates.
     * The player needs 2 blocks of vertical air space to stand.
     */
    private static BlockPos findSafeYPosition(ServerLevel level, BlockPos pos) {
        int startY = pos.m_123342_();

        // Scans from 3 below to 5 above the candidate's own Y, returning the lowest floor found.
        for (int yOffset = -3; yOffset <= 5; yOffset++) {
            BlockPos checkPos = pos.m_175288_(startY + yOffset);
            BlockState ground = level.m_8055_(checkPos);
            BlockState above1 = level.m_8055_(checkPos.m_7494_());
            BlockState above2 = level.m_8055_(checkPos.m_6630_(2));

            if (!ground.m_60795_() && !ground.m_60713_(Blocks.f_50257_)
                    && above1.m_60795_() && above2.m_60795_()) {
                return checkPos.m_7494_();
            }
        }

        // The heightmap gives the first free block above the surface, so the floor is the block
        // below it. The fallback checks only one air block above the floor, not the two used in
        // the scan above.
        BlockPos surfacePos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos).m_7495_();
        BlockState surface = level.m_8055_(surfacePos);

        if (!surface.m_60795_() && !surface.m_60713_(Blocks.f_50257_)
                && level.m_8055_(surfacePos.m_7494_()).m_60795_()) {
            return surfacePos.m_7494_();
        }

        return null;
    }

    /**
     * Checks if a position is part of the portal structure.
     */
    private static boolean isPortalBlock(ServerLevel level, BlockPos pos) {
        if (level.m_8055_(pos).m_60713_(Blocks.f_50257_)) {
            return true;
        }

        BlockPos below = pos.m_7495_();
        return level.m_8055_(below).m_60713_(Blocks.f_50257_);
    }
}
