// Stand-in for MineColonies (written from otherworld's calls).
package com.minecolonies.api.util;

import net.minecraft.world.level.chunk.LevelChunk;

/** Colony ownership of chunks, kept in the chunk's persistent data. */
public class ColonyUtils {
    private static final String KEY = "minecolonies:owning_colony";

    /** The id of the colony owning the chunk, 0 when none does. */
    public static int getOwningColony(LevelChunk chunk) { return chunk.getPersistentData().m_128451_(KEY); }

}
