/*
 * Persists which ritual bosses are tracked and the block position tied to each, keyed by boss
 * UUID. get always reads from the storage of the level that the server's m_129783_ returns,
 * whichever level is passed, so every dimension shares one copy. Each change that alters the map
 * marks the data dirty so it is saved.
 */
package dev.muon.otherworld.world.saved_data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.Nullable;

public class ActiveRitualBossTracker extends SavedData {

    private static final String MAP_NAME = "otherworld_active_ritual_bosses";
    /**
     * Holds the position passed to addTrackedBoss as portalCenterPos, although the save tag names
     * it AltarPos.
     */
    private final Map<UUID, BlockPos> trackedBosses = new HashMap<>();

    private static final String TAG_BOSSES = "TrackedBosses";
    private static final String TAG_BOSS_UUID = "BossUUID";
    private static final String TAG_ALTAR_POS = "AltarPos";

    /**
     * Reads back the list that m_7176_ writes. A missing TrackedBosses key yields an empty list
     * and so an empty tracker, and a repeated UUID keeps the last position.
     */
    public static ActiveRitualBossTracker load(CompoundTag tag) {
        ActiveRitualBossTracker tracker = new ActiveRitualBossTracker();
        // 10 is the compound tag type id
        ListTag listTag = tag.m_128437_(TAG_BOSSES, 10);

        for (int i = 0; i < listTag.size(); i++) {
            CompoundTag entryTag = listTag.m_128728_(i);
            UUID bossUUID = entryTag.m_128342_(TAG_BOSS_UUID);
            BlockPos altarPos = NbtUtils.m_129239_(entryTag.m_128469_(TAG_ALTAR_POS));
            tracker.trackedBosses.put(bossUUID, altarPos);
        }
        return tracker;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag listTag = new ListTag();
        for (Map.Entry<UUID, BlockPos> entry : trackedBosses.entrySet()) {
            CompoundTag entryTag = new CompoundTag();
            entryTag.m_128362_(TAG_BOSS_UUID, entry.getKey());
            entryTag.m_128365_(TAG_ALTAR_POS, NbtUtils.m_129224_(entry.getValue()));
            listTag.add(entryTag);
        }
        tag.m_128365_(TAG_BOSSES, listTag);
        return tag;
    }

    public static ActiveRitualBossTracker get(ServerLevel level) {
        return level.m_7654_().m_129783_().m_8895_().m_164861_(
                ActiveRitualBossTracker::load,
                ActiveRitualBossTracker::new,
                MAP_NAME
        );
    }

    /**
     * Adding a boss that is already tracked replaces its position, and the data is marked dirty in
     * either case.
     */
    public void addTrackedBoss(UUID bossUUID, BlockPos portalCenterPos) {
        trackedBosses.put(bossUUID, portalCenterPos);
        m_77762_();
    }

    /**
     * Data is marked dirty only when an entry was actually removed, so removing an unknown UUID
     * triggers no save.
     */
    public void removeTrackedBoss(UUID bossUUID) {
        if (trackedBosses.remove(bossUUID) != null) {
            m_77762_();
        }
    }

    @Nullable
    public BlockPos getPortalCenterForBoss(UUID bossUUID) {
        return trackedBosses.get(bossUUID);
    }

    public boolean isBossTracked(UUID bossUUID) {
        return trackedBosses.containsKey(bossUUID);
    }
}
