/*
 * Records which structure centres, packed into longs, have already had a Maledictus spawn, and
 * persists that set with the level data. Callers fetch the shared instance with get, check a
 * position with hasMaledictusSpawned, and record it with markMaledictusSpawned. On save the set is
 * written as a list of longs under MaledictusSpawned, and load rebuilds the set from that list.
 */
package dev.muon.otherworld.world.saved_data;

import dev.muon.otherworld.Otherworld;

import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class StructureSpawnState extends SavedData {
    private static final String DATA_NAME = "otherworld_structure_spawn_state";

    /**
     * Each key is one structure centre packed into a long, and the set keeps every centre only
     * once.
     */
    private final LongSet maledictusSpawnedStructures = new LongOpenHashSet();

    private StructureSpawnState(LongSet spawnedSet) {
        this.maledictusSpawnedStructures.addAll(spawnedSet);
    }

    public StructureSpawnState() {}

    public boolean hasMaledictusSpawned(long structureCenterLong) {
        return this.maledictusSpawnedStructures.contains(structureCenterLong);
    }

    public void markMaledictusSpawned(long structureCenterLong) {
        // add returns false for a centre that is already present, so only a newly recorded centre
        // marks the data for saving.
        if (this.maledictusSpawnedStructures.add(structureCenterLong)) {
            this.m_77762_();
        }
    }

    @Override
    public CompoundTag m_7176_(CompoundTag pCompoundTag) {
        ListTag listTag = new ListTag();
        // A primitive LongIterator reads the positions without boxing each one into a Long.
        for (LongIterator iterator = this.maledictusSpawnedStructures.iterator(); iterator.hasNext(); ) {
            long posLong = iterator.next();
            listTag.add(LongTag.m_128882_(posLong));
        }
        pCompoundTag.m_128365_("MaledictusSpawned", listTag);
        return pCompoundTag;
    }

    public static StructureSpawnState load(CompoundTag pCompoundTag) {
        LongSet loadedSet = new LongOpenHashSet();
        ListTag listTag = pCompoundTag.m_128437_("MaledictusSpawned", 4);
        for (int i = 0; i < listTag.size(); i++) {
            Tag tag = listTag.get(i);
            // An entry of any other tag type is logged and skipped, so one bad entry does not stop
            // the rest of the list from loading.
            if (tag instanceof LongTag longTag) {
                loadedSet.add(longTag.m_7046_());
            } else {
                Otherworld.LOGGER.warn("Found non-LongTag in MaledictusSpawned list: {}", tag);
            }
        }
        return new StructureSpawnState(loadedSet);
    }

    public static StructureSpawnState get(ServerLevel level) {
        DimensionDataStorage storage = level.m_7654_().m_129783_().m_8895_();
        // load is used when data is already stored under DATA_NAME; otherwise the no-argument
        // constructor starts with an empty set.
        return storage.m_164861_(
                StructureSpawnState::load,
                StructureSpawnState::new,
                StructureSpawnState.DATA_NAME
        );
    }
}
