// Stand-in for Forge 1.20.1 (written from otherworld's calls).
package net.minecraftforge.common.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** {"condition": "forge:loot_table_id", "loot_table_id": id}: holds when the loot comes from that loot table. */
public class LootTableIdCondition implements LootItemCondition {
    public static final String TYPE = "forge:loot_table_id";
    /**
     * Decodes only this one condition type and errors on any other; Forge reads conditions through
     * the game's loot condition serializers, where each registered type has its own reader.
     */
    public static final Codec<LootItemCondition> CODEC = RecordCodecBuilder.<String[]>create(i -> i.group(
                    Codec.STRING.fieldOf("condition").forGetter(a -> a[0]), Codec.STRING.fieldOf("loot_table_id").forGetter(a -> a[1]))
            .apply(i, (a, b) -> new String[] { a, b }))
            .comapFlatMap(a -> TYPE.equals(a[0]) ? DataResult.success(new LootTableIdCondition(new ResourceLocation(a[1])))
                            : DataResult.error(() -> "Unknown loot condition type " + a[0]),
                    c -> new String[] { TYPE, ((LootTableIdCondition) c).targetLootTableId.toString() });

    private final ResourceLocation targetLootTableId;

    public LootTableIdCondition(ResourceLocation targetLootTableId) { this.targetLootTableId = targetLootTableId; }

    @Override
    public boolean test(LootContext context) { return targetLootTableId.equals(context.getQueriedLootTableId()); }
}
