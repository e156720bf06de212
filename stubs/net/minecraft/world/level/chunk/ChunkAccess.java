// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.chunk;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** A 16-wide column of its level; blocks stay in the level, structure starts come from the level's structure manager. */
public abstract class ChunkAccess {
    protected final Level level;
    protected final ChunkPos chunkPos;

    protected ChunkAccess(Level level, ChunkPos pos) { this.level = level; this.chunkPos = pos; }

    public BlockState m_8055_(BlockPos pos) { return level.m_8055_(pos); }

    /** getStartForStructure: the start of that structure that begins in this chunk, or null. */
    public StructureStart m_213652_(Structure structure) {
        return level instanceof ServerLevel sl ? sl.m_215010_().startIn(chunkPos, structure) : null;
    }
}
