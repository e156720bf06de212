// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.entity.ai.village.poi;

import com.mojang.datafixers.util.Pair;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

/** The points of interest of a level by position. */
public class PoiManager {
    public enum Occupancy { HAS_SPACE, IS_OCCUPIED, ANY }

    private final Map<BlockPos, Holder<PoiType>> records = new LinkedHashMap<>();

    public void add(BlockPos pos, Holder<PoiType> type) { records.put(pos.m_7949_(), type); }
    public void remove(BlockPos pos) { records.remove(pos); }
    public Map<BlockPos, Holder<PoiType>> all() { return records; }

    /** Points of a matching type and position within radius (horizontally and vertically), nearest first. */
    public Stream<Pair<Holder<PoiType>, BlockPos>> m_217983_(Predicate<Holder<PoiType>> typeFilter, Predicate<BlockPos> posFilter,
            BlockPos center, int radius, Occupancy occupancy) {
        // The occupancy argument is ignored, so free and occupied points both match; Minecraft
        // filters records by it.
        long r2 = (long) radius * radius;
        return records.entrySet().stream()
                .filter(e -> dist2(e.getKey(), center) <= r2 && typeFilter.test(e.getValue()) && posFilter.test(e.getKey()))
                .sorted(Comparator.comparingLong(e -> dist2(e.getKey(), center)))
                .map(e -> Pair.of(e.getValue(), e.getKey()));
    }

    private static long dist2(BlockPos a, BlockPos b) {
        long dx = a.m_123341_() - b.m_123341_(), dy = a.m_123342_() - b.m_123342_(), dz = a.m_123343_() - b.m_123343_();
        return dx * dx + dy * dy + dz * dz;
    }
}
