// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.chunk;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class LevelChunk extends ChunkAccess {
    private final CompoundTag data = new CompoundTag();

    public LevelChunk(Level level, ChunkPos pos) { super(level, pos); }

    /** Data other mods attach to this chunk (kept as long as the level). */
    public CompoundTag getPersistentData() { return data; }
}
