/*
 * Persists, for each boss UUID, a list of frame block positions together with the block state
 * saved for each. addPortal stores a boss's list and always marks the data dirty, getFrameData
 * returns it, and removePortal drops it and marks dirty only when something was removed. The saved
 * form is a list of entries, each holding the boss UUID and a nested list of position and state
 * compounds, and load reads it back in the same shape. get uses the storage of the server level
 * from m_129783_, whatever level is passed.
 */
package dev.muon.otherworld.world.saved_data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.Nullable;

public class PortalFrameState extends SavedData {

    private static final String DATA_NAME = "otherworld_portal_frame_state";

    /**
     * Lists are kept as passed in, not copied, so a caller that changes its list after addPortal
     * changes what gets saved without marking the data dirty.
     */
    private final Map<UUID, List<FrameData>> bossToFramesMap = new HashMap<>();

    private static final String TAG_PORTAL_FRAMES = "PortalFrames";
    private static final String TAG_BOSS_UUID = "BossUUID";
    private static final String TAG_FRAME_DATA_LIST = "FrameDataList";
    private static final String TAG_FRAME_POS = "Pos";
    private static final String TAG_FRAME_STATE = "State";

    public static PortalFrameState load(CompoundTag tag) {
        PortalFrameState state = new PortalFrameState();
        // 10 is the compound tag type id
        ListTag listTag = tag.m_128437_(TAG_PORTAL_FRAMES, 10);

        for (int i = 0; i < listTag.size(); i++) {
            CompoundTag entryTag = listTag.m_128728_(i);
            UUID bossUUID = entryTag.m_128342_(TAG_BOSS_UUID);
            List<FrameData> frameDataList = new ArrayList<>();
            // Frames are read in their saved order, so each boss's list comes back in the order it
            // was written.
            ListTag frameListTag = entryTag.m_128437_(TAG_FRAME_DATA_LIST, 10);

            for (Tag frameTag : frameListTag) {
                // The cast holds because the list was requested with compound element type 10.
                CompoundTag frameCompound = (CompoundTag) frameTag;
                BlockPos pos = NbtUtils.m_129239_(frameCompound.m_128469_(TAG_FRAME_POS));
                // The state is read back using a lookup from the built-in block registry, to pair
                // with m_129202_, which wrote it in m_7176_.
                BlockState blockState = NbtUtils.m_247651_(BuiltInRegistries.f_256975_.m_255303_(), frameCompound.m_128469_(TAG_FRAME_STATE));
                frameDataList.add(new FrameData(pos, blockState));
            }
            state.bossToFramesMap.put(bossUUID, frameDataList);
        }

        return state;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag listTag = new ListTag();

        for (Map.Entry<UUID, List<FrameData>> entry : bossToFramesMap.entrySet()) {
            CompoundTag entryTag = new CompoundTag();
            entryTag.m_128362_(TAG_BOSS_UUID, entry.getKey());
            ListTag frameListTag = new ListTag();

            for (FrameData frameData : entry.getValue()) {
                CompoundTag frameCompound = new CompoundTag();
                frameCompound.m_128365_(TAG_FRAME_POS, NbtUtils.m_129224_(frameData.pos));
                frameCompound.m_128365_(TAG_FRAME_STATE, NbtUtils.m_129202_(frameData.blockState));
                frameListTag.add(frameCompound);
            }

            entryTag.m_128365_(TAG_FRAME_DATA_LIST, frameListTag);
            listTag.add(entryTag);
        }

        tag.m_128365_(TAG_PORTAL_FRAMES, listTag);
        return tag;
    }

    public static PortalFrameState get(ServerLevel level) {
        return level.m_7654_().m_129783_().m_8895_().m_164861_(
                PortalFrameState::load,
                PortalFrameState::new,
                DATA_NAME
        );
    }

    public void addPortal(UUID bossUUID, List<FrameData> frameDataList) {
        // Adding a list for a boss that already has one replaces the earlier list.
        bossToFramesMap.put(bossUUID, frameDataList);
        m_77762_();
    }

    public void removePortal(UUID bossUUID) {
        if (bossToFramesMap.remove(bossUUID) != null) {
            m_77762_();
        }
    }

    @Nullable
    public List<FrameData> getFrameData(UUID bossUUID) {
        return bossToFramesMap.get(bossUUID);
    }

    /**
     * Immutable pair of a frame's position and the block state recorded for it.
     */
    public static class FrameData {
        public final BlockPos pos;
        public final BlockState blockState;

        public FrameData(BlockPos pos, BlockState blockState) {
            this.pos = pos;
            this.blockState = blockState;
        }
    }
}
