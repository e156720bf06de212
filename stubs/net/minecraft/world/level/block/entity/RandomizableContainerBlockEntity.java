// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

/** A container whose contents may still come from a loot table ("LootTable"/"LootTableSeed" in its data). */
public abstract class RandomizableContainerBlockEntity extends BlockEntity {
    protected ResourceLocation lootTable;
    protected long lootTableSeed;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }


    /**
     * Unlike the game, where each container subclass reads it, this load reads the loot table
     * itself and clears it when absent.
     */
    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        lootTable = tag.m_128441_("LootTable") ? ResourceLocation.m_135820_(tag.m_128461_("LootTable")) : null;
        lootTableSeed = tag.m_128454_("LootTableSeed");
    }

    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (lootTable != null) {
            tag.m_128359_("LootTable", lootTable.toString());
            if (lootTableSeed != 0L) tag.m_128356_("LootTableSeed", lootTableSeed);
        }
    }
}
