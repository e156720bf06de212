// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** One part of a structure start, with its box; postProcess puts its blocks into the level (nothing for a bare piece). */
public class StructurePiece {
    protected BoundingBox f_73383_;

    public StructurePiece(BoundingBox box) { this.f_73383_ = box; }

    /** getBoundingBox */
    public BoundingBox m_73547_() { return f_73383_; }

    public void postProcess(ServerLevel level, StructureManager structures, ChunkGenerator generator, RandomSource random, BoundingBox box, ChunkPos chunk, BlockPos pivot) {}
}
