// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/**
 * The structure starts of one level: each start is kept in the chunk it begins in, and every chunk its box
 * covers holds a reference (the start chunk, packed) to it, as the game keeps them.
 */
public class StructureManager {
    private final Map<Long, Map<Structure, StructureStart>> starts = new HashMap<>();
    private final Map<Long, Map<Structure, LongSet>> references = new HashMap<>();

    /** Places a start: stored at its chunk, referenced from every chunk its box covers. */
    public void addStart(StructureStart start) {
        long origin = start.getChunkPos().m_45588_();
        starts.computeIfAbsent(origin, k -> new LinkedHashMap<>()).put(start.getStructure(), start);
        if (!start.m_73603_()) return;
        BoundingBox b = start.m_73601_();
        for (int cx = b.m_162395_() >> 4; cx <= b.m_162399_() >> 4; cx++)
            for (int cz = b.m_162398_() >> 4; cz <= b.m_162401_() >> 4; cz++)
                references.computeIfAbsent(ChunkPos.asLong(cx, cz), k -> new LinkedHashMap<>())
                        .computeIfAbsent(start.getStructure(), k -> new LongOpenHashSet()).add(origin);
    }


    public StructureStart startIn(ChunkPos chunk, Structure structure) {
        Map<Structure, StructureStart> m = starts.get(chunk.m_45588_());
        return m == null ? null : m.get(structure);
    }
    public List<StructureStart> allStarts() {
        List<StructureStart> out = new ArrayList<>();
        for (Map<Structure, StructureStart> m : starts.values()) out.addAll(m.values());
        return out;
    }

    /** getAllStructuresAt: the structures referenced by the chunk holding pos, each with its start chunks. */
    public Map<Structure, LongSet> m_220522_(BlockPos pos) {
        Map<Structure, LongSet> m = references.get(new ChunkPos(pos).m_45588_());
        return m == null ? Map.of() : Collections.unmodifiableMap(m);
    }


    /** getStructureAt: a start of the structure whose box holds pos, found through the chunk's references; null when none. */
    public StructureStart m_220494_(BlockPos pos, Structure structure) {
        LongSet refs = m_220522_(pos).get(structure);
        if (refs == null) return null;
        for (long origin : refs) {
            StructureStart s = startIn(new ChunkPos(origin), structure);
            if (s != null && s.m_73603_() && s.m_73601_().m_71051_(pos)) return s;
        }
        return null;
    }
}
