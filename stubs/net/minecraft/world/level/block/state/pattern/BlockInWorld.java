// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.block.state.pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A position in a level, its state read on first use. */
public class BlockInWorld {
    private final LevelReader level;
    private final BlockPos pos;
    private BlockState state;

    public BlockInWorld(LevelReader level, BlockPos pos, boolean loadChunks) { this.level = level; this.pos = pos; }

    /** getState */
    public BlockState m_61168_() {
        if (state == null) state = level.m_8055_(pos);
        return state;
    }
    public BlockEntity getEntity() { return level.m_7702_(pos); }
    public LevelReader getLevel() { return level; }
    /** getPos */
    public BlockPos m_61176_() { return pos; }
}
