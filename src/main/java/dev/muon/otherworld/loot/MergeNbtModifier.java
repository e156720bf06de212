/*
 * Global loot modifier that merges a fixed NBT compound into every generated stack of one item.
 * Both the item, given by registry id, and the compound come from the modifier's data. The loot
 * list is edited in place and returned as the same object.
 */
package dev.muon.otherworld.loot;

import com.google.common.base.Suppliers;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

public class MergeNbtModifier extends LootModifier {
    /**
     * Decodes "target_item" through the Forge item registry codec and "nbt_to_merge" with
     * CompoundTag.f_128325_; memoized so one instance is shared with the registry.
     */
    public static final Supplier<Codec<MergeNbtModifier>> CODEC = Suppliers.memoize(
            () -> RecordCodecBuilder.create(inst -> codecStart(inst)
                    .and(ForgeRegistries.ITEMS.getCodec().fieldOf("target_item").forGetter(m -> m.targetItem))
                    .and(CompoundTag.f_128325_.fieldOf("nbt_to_merge").forGetter(m -> m.nbtToMerge))
                    .apply(inst, MergeNbtModifier::new)));

    private final Item targetItem;
    private final CompoundTag nbtToMerge;

    public MergeNbtModifier(LootItemCondition[] conditionsIn, Item targetItemIn, CompoundTag nbtToMergeIn) {
        super(conditionsIn);
        this.targetItem = targetItemIn;
        this.nbtToMerge = nbtToMergeIn;
    }

    @NotNull
    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        for (ItemStack stack : generatedLoot) {
            // Items are registry singletons, so the identity comparison matches every stack of the
            // target item whatever its count or existing tag.
            if (stack.m_41720_() == targetItem) {
                // The tag from m_41784_ has nbtToMerge merged into it through m_128391_ and is
                // written back with m_41751_; stacks of other items are not touched.
                CompoundTag existingTag = stack.m_41784_();
                existingTag.m_128391_(nbtToMerge);
                stack.m_41751_(existingTag);
            }
        }
        return generatedLoot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC.get();
    }
}
