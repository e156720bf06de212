// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    public final int f_45578_, f_45579_;

    public ChunkPos(int x, int z) { f_45578_ = x; f_45579_ = z; }
    public ChunkPos(BlockPos pos) { this(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }
    public ChunkPos(long packed) { this((int) packed, (int) (packed >>> 32)); }

    public static long asLong(int x, int z) { return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32; }
    /** toLong */
    public long m_45588_() { return asLong(f_45578_, f_45579_); }
    public int getMinBlockX() { return f_45578_ << 4; }
    public int getMinBlockZ() { return f_45579_ << 4; }
    /** getWorldPosition: the chunk's lowest corner at y 0 */
    public BlockPos m_45615_() { return new BlockPos(getMinBlockX(), 0, getMinBlockZ()); }
    /** Chessboard distance in chunks. */
    public int distance(ChunkPos o) { return Math.max(Math.abs(f_45578_ - o.f_45578_), Math.abs(f_45579_ - o.f_45579_)); }

    @Override public boolean equals(Object o) { return o instanceof ChunkPos c && c.f_45578_ == f_45578_ && c.f_45579_ == f_45579_; }
    /**
     * Hashes the packed long, so hash orders differ from vanilla, which mixes x and z with its own
     * formula.
     */
    @Override public int hashCode() { return Long.hashCode(m_45588_()); }
    @Override public String toString() { return "[" + f_45578_ + ", " + f_45579_ + "]"; }
}
