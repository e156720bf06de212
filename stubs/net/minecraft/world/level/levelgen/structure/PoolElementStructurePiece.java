// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;

/** A piece placed from a jigsaw pool element at a position. */
public class PoolElementStructurePiece extends StructurePiece {
    protected final StructurePoolElement element;
    protected BlockPos position;

    public PoolElementStructurePiece(StructurePoolElement element, BlockPos position, BoundingBox box) {
        super(box);
        this.element = element;
        this.position = position;
    }

    /** getElement */
    public StructurePoolElement m_209918_() { return element; }

    /**
     * Places the whole element at position and ignores box, pivot and rotation; the game clips
     * placement to the box and applies the piece's rotation.
     */
    @Override public void postProcess(ServerLevel level, StructureManager structures, ChunkGenerator generator, RandomSource random, BoundingBox box, ChunkPos chunk, BlockPos pivot) {
        element.place(level, position, random);
    }
}
