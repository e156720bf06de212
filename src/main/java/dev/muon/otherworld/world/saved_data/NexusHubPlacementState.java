/*
 * Keeps one persisted flag saying whether the nexus hub has been placed. Unlike the other saved
 * data in this package, get uses the data storage of the level it is given, so each dimension has
 * its own flag.
 */
package dev.muon.otherworld.world.saved_data;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class NexusHubPlacementState extends SavedData {

    private static final String DATA_NAME = "otherworld_nexus_hub_placement";
    private boolean hasBeenPlaced = false;

    private static final String TAG_HAS_BEEN_PLACED = "HasBeenPlaced";

    public NexusHubPlacementState(CompoundTag tag) {
        // A tag without HasBeenPlaced reads as false, which matches a fresh state.
        this.hasBeenPlaced = tag.m_128471_(TAG_HAS_BEEN_PLACED);
    }

    public NexusHubPlacementState() {
        this.hasBeenPlaced = false;
    }

    public static NexusHubPlacementState load(CompoundTag tag) {
        return new NexusHubPlacementState(tag);
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_(TAG_HAS_BEEN_PLACED, hasBeenPlaced);
        return tag;
    }

    public boolean isPlaced() {
        return hasBeenPlaced;
    }

    public void markAsPlaced() {
        // Data is marked dirty even when the flag was already true, so every call schedules a
        // save. resetPlacement behaves the same way for false.
        this.hasBeenPlaced = true;
        m_77762_();
    }

    public void resetPlacement() {
        this.hasBeenPlaced = false;
        m_77762_();
    }

    public static NexusHubPlacementState get(ServerLevel dimensionLevel) {
        DimensionDataStorage storage = dimensionLevel.m_8895_();
        return storage.m_164861_(
                NexusHubPlacementState::load,
                NexusHubPlacementState::new,
                DATA_NAME
        );
    }
}
