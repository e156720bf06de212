// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** A placed structure: which structure, the chunk it starts in, its pieces; its box holds every piece. */
public class StructureStart {
    private final Structure structure;
    private final ChunkPos chunkPos;
    private final List<StructurePiece> pieces;
    private BoundingBox box;

    public StructureStart(Structure structure, ChunkPos chunkPos, List<StructurePiece> pieces) {
        this.structure = structure;
        this.chunkPos = chunkPos;
        this.pieces = List.copyOf(pieces);
    }

    public Structure getStructure() { return structure; }
    public ChunkPos getChunkPos() { return chunkPos; }
    /** getPieces */
    public List<StructurePiece> m_73602_() { return pieces; }
    /** isValid: it has pieces. */
    public boolean m_73603_() { return !pieces.isEmpty(); }
    /** getBoundingBox */
    public BoundingBox m_73601_() {
        if (box == null) {
            if (pieces.isEmpty()) throw new IllegalStateException("Unable to calculate boundingbox without pieces");
            BoundingBox b = pieces.get(0).m_73547_();
            for (StructurePiece p : pieces) b = b.encapsulate(p.m_73547_());
            box = b;
        }
        return box;
    }

    /** placeInChunk: every piece whose box meets the given box puts its blocks into the level. */
    public void m_226850_(ServerLevel level, StructureManager structures, ChunkGenerator generator, RandomSource random, BoundingBox box, ChunkPos chunk) {
        if (pieces.isEmpty()) return;
        BlockPos pivot = pieces.get(0).m_73547_().m_162394_();
        for (StructurePiece piece : pieces)
            if (piece.m_73547_().intersects(box)) piece.postProcess(level, structures, generator, random, box, chunk, pivot);
    }

    @Override public String toString() { return "StructureStart[" + chunkPos + ", " + pieces.size() + " pieces]"; }
}
