// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;

/** The chunk source of a server level: its generator and its chunks (all of them loaded). */
public class ServerChunkCache {
    private final ServerLevel level;
    private final ChunkGenerator generator = new ChunkGenerator();

    public ServerChunkCache(ServerLevel level) { this.level = level; }

    /** getGenerator */
    public ChunkGenerator m_8481_() { return generator; }
    /** getChunkNow */
    public LevelChunk m_7131_(int x, int z) { return level.m_6325_(x, z); }
    public ServerLevel getLevel() { return level; }
}
