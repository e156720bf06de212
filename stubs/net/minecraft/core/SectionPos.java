// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.core;

import net.minecraft.world.level.ChunkPos;

public class SectionPos extends Vec3i {
    private SectionPos(int x, int y, int z) { super(x, y, z); }

    /** blockToSectionCoord */
    public static int m_123171_(int block) { return block >> 4; }
}
