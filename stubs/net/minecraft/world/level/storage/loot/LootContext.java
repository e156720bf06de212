// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.storage.loot;

import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

/** What a loot roll knows: level, random, the table being rolled, and named parameters (e.g. "this_entity", "origin"). */
public class LootContext {
    private final ServerLevel level;
    private final RandomSource random;
    private ResourceLocation queriedLootTableId;
    private final Map<String, Object> params;

    public LootContext(ServerLevel level, RandomSource random, ResourceLocation queriedLootTableId, Map<String, Object> params) {
        this.level = level;
        this.random = random;
        this.queriedLootTableId = queriedLootTableId;
        this.params = Map.copyOf(params);
    }

    /** Forge: the id of the loot table being rolled. */
    public ResourceLocation getQueriedLootTableId() { return queriedLootTableId; }
    public void setQueriedLootTableId(ResourceLocation id) { queriedLootTableId = id; }
}
