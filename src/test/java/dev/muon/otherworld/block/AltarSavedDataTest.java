/*
 * Checks three persistence paths for ritual state. The boss tracker's data must come back after a
 * save and unload. A nexus altar's NBT must reload unchanged through BlockEntity.loadStatic. The
 * same data must reach a block entity in a second level through the update tag.
 */
package dev.muon.otherworld.block;

import static org.junit.jupiter.api.Assertions.*;

import dev.muon.otherworld.block.entity.NexusAltarBlockEntity;
import dev.muon.otherworld.dimension.DimensionRegistry;
import dev.muon.otherworld.item.ItemRegistry;
import dev.muon.otherworld.world.saved_data.ActiveRitualBossTracker;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.host.ExampleHost;

import org.junit.jupiter.api.Test;

class AltarSavedDataTest {

    @Test
    void trackerAltarDataAndUpdateTagSurviveSaveAndLoad() {
        ExampleHost host = ExampleHost.start();
        ServerLevel nexus = host.server.m_129880_(DimensionRegistry.ELEMENTAL_NEXUS);
        UUID boss = UUID.randomUUID();
        ActiveRitualBossTracker.get(nexus).addTrackedBoss(boss, new BlockPos(50, 66, 52));
        // Saving and unloading the stored data before the lookup means the boss position has to
        // come back from what was saved.
        host.server.saveAll();
        host.server.m_129783_().m_8895_().unloadAll();
        assertEquals(new BlockPos(50, 66, 52), ActiveRitualBossTracker.get(nexus).getPortalCenterForBoss(boss));

        // Every key here carries a non-default value, so a key the altar drops or resets fails the
        // equality checks below.
        CompoundTag data = new CompoundTag();
        data.m_128359_("RitualType", "fire_pedestal");
        data.m_128379_("IsProcessing", true);
        data.m_128405_("ProcessingTimer", 150);
        data.m_128365_("ProcessingItem", new ItemStack(ItemRegistry.FIRE_STONE.get()).m_41739_(new CompoundTag()));
        data.m_128379_("IsGrandRitualLocked", true);
        data.m_128379_("PreGrandRitualShake", true);
        data.m_128405_("PreGrandRitualTimer", 40);
        data.m_128365_("LinkedPartnerPos", NbtUtils.m_129224_(new BlockPos(20, 70, 82)));
        data.m_128362_("SpawnedBossUUID", boss);
        BlockPos pos = new BlockPos(500, 70, 0);
        // The altar is placed in its activated state, and the same state is used again for the
        // reload and for the second level.
        BlockState state = BlockRegistry.NEXUS_ALTAR.get().m_49966_().m_61124_(NexusAltarBlock.ACTIVATED, true);
        nexus.m_7731_(pos, state, 3);
        NexusAltarBlockEntity altar = (NexusAltarBlockEntity) nexus.m_7702_(pos);
        // Loads the hand-built tag into the live altar. Because the later checks compare whole
        // tags, the altar must write back exactly these keys with these values.
        altar.m_142466_(data);

        BlockEntity reloaded = BlockEntity.loadStatic(pos, state, altar.m_187480_());
        assertEquals(data, reloaded.m_187482_());

        // A second level, created with the true flag, receives only the update tag, which must
        // carry the same full data.
        Level client = new Level(DimensionRegistry.ELEMENTAL_NEXUS, true);
        client.m_7731_(pos, state, 3);
        client.m_7702_(pos).handleUpdateTag(altar.m_5995_());
        assertEquals(data, client.m_7702_(pos).m_187482_());
    }
}
