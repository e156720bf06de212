// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    int MIN_Y = -64, MAX_Y = 319;

    /** isEmptyBlock */
    default boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }

    /** getHeightmapPos: the first position above the highest block of the column that the heightmap type counts. */
    default BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        for (int y = MAX_Y; y >= MIN_Y; y--) {
            BlockPos p = new BlockPos(pos.m_123341_(), y, pos.m_123343_());
            if (type.counts(m_8055_(p))) return p.m_7494_();
        }
        return new BlockPos(pos.m_123341_(), MIN_Y, pos.m_123343_());
    }

    /** isLoaded: every position inside the build height is loaded here. */
    default boolean m_46749_(BlockPos pos) { return pos.m_123342_() >= MIN_Y && pos.m_123342_() <= MAX_Y; }
}
