// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** Generates nothing: structures exist where starts were placed, and the search looks among those. */
public class ChunkGenerator {
    /**
     * findNearestMapStructure: the nearest placed start of one of the structures within the radius (in chunks),
     * as the lowest corner (y 0) of the start's chunk with the structure's holder; null when there is none.
     */
    public Pair<BlockPos, Holder<Structure>> m_223037_(ServerLevel level, HolderSet<Structure> structures, BlockPos pos, int radius, boolean skipKnown) {
        ChunkPos origin = new ChunkPos(pos);
        StructureStart best = null;
        Holder<Structure> bestHolder = null;
        double bestDist = Double.MAX_VALUE;
        for (StructureStart start : level.m_215010_().allStarts()) {
            if (!start.m_73603_() || start.getChunkPos().distance(origin) > radius) continue;
            Holder<Structure> holder = null;
            for (Holder<Structure> h : structures) if (h.m_203334_() == start.getStructure()) { holder = h; break; }
            if (holder == null) continue;
            BlockPos at = start.getChunkPos().m_45615_();
            double dx = at.m_123341_() - pos.m_123341_(), dz = at.m_123343_() - pos.m_123343_();
            double d = dx * dx + dz * dz;
            if (d < bestDist) { bestDist = d; best = start; bestHolder = holder; }
        }
        return best == null ? null : Pair.of(best.getChunkPos().m_45615_(), bestHolder);
    }
}
