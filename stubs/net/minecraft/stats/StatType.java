// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.stats;

import java.util.IdentityHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/** A kind of statistic kept per value (e.g. per item); get returns the one Stat for each value. */
public class StatType<T> {
    private final ResourceLocation id;
    private final Map<T, Stat<T>> stats = new IdentityHashMap<>();

    public StatType(ResourceLocation id) { this.id = id; }

    public ResourceLocation getId() { return id; }
    public synchronized Stat<T> m_12902_(T value) { return stats.computeIfAbsent(value, v -> new Stat<>(this, v)); }
    @Override public String toString() { return "StatType[" + id + "]"; }
}
