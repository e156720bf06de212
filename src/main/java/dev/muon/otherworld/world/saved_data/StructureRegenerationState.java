/*
 * Per-level saved data that keeps, for each structure id, only the latest player interaction: who
 * it was, when it happened and what kind it was. It round-trips through NBT as a list of compound
 * entries. get() fetches or creates the level's single instance by name. Each mutator notifies the
 * base SavedData after a real change.
 */
package dev.muon.otherworld.world.saved_data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.Nullable;

/**
 * Last player activity per structure id in one level, read by the Challenge Orb before it
 * regenerates a structure.
 */
public class StructureRegenerationState extends SavedData {

    private static final String DATA_NAME = "otherworld_structure_regeneration";
    private static final String TAG_INTERACTIONS = "Interactions";
    private static final String TAG_STRUCTURE = "Structure";
    private static final String TAG_PLAYER = "Player";
    private static final String TAG_TIMESTAMP = "Timestamp";
    private static final String TAG_TYPE = "Type";

    /**
     * One entry per structure id. A new interaction replaces the old one, so no history is kept.
     */
    private final Map<ResourceLocation, StructureInteraction> lastInteractions = new HashMap<>();

    public enum InteractionType {
        CHEST_OPENED,
        ENTITY_INTERACTED,
        ENTITY_DAMAGED
    }

    /**
     * timestamp uses whatever unit the caller records it in, and hasRecentInteraction treats it as
     * ticks.
     */
    public static class StructureInteraction {
        public final UUID player;
        public final long timestamp;
        public final InteractionType type;

        public StructureInteraction(UUID player, long timestamp, InteractionType type) {
            this.player = player;
            this.timestamp = timestamp;
            this.type = type;
        }
    }

    public static StructureRegenerationState load(CompoundTag tag) {
        StructureRegenerationState state = new StructureRegenerationState();
        // 10 is the compound tag type id
        ListTag listTag = tag.m_128437_(TAG_INTERACTIONS, 10);
        for (int i = 0; i < listTag.size(); i++) {
            CompoundTag entryTag = listTag.m_128728_(i);
            // valueOf throws on a Type name that is not an enum constant, so stored names must
            // match the constants that the save method writes.
            state.lastInteractions.put(ResourceLocation.m_135820_(entryTag.m_128461_(TAG_STRUCTURE)),
                    new StructureInteraction(entryTag.m_128342_(TAG_PLAYER), entryTag.m_128454_(TAG_TIMESTAMP),
                            InteractionType.valueOf(entryTag.m_128461_(TAG_TYPE))));
        }
        return state;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag listTag = new ListTag();
        for (Map.Entry<ResourceLocation, StructureInteraction> entry : lastInteractions.entrySet()) {
            CompoundTag entryTag = new CompoundTag();
            entryTag.m_128359_(TAG_STRUCTURE, entry.getKey().toString());
            entryTag.m_128362_(TAG_PLAYER, entry.getValue().player);
            entryTag.m_128356_(TAG_TIMESTAMP, entry.getValue().timestamp);
            // Stored by constant name, so renaming a constant makes older saved data fail to load.
            entryTag.m_128359_(TAG_TYPE, entry.getValue().type.name());
            listTag.add(entryTag);
        }
        tag.m_128365_(TAG_INTERACTIONS, listTag);
        return tag;
    }

    /**
     * Uses the same name on every call, so all callers share one instance per level. load is used
     * when stored data exists, and the constructor otherwise.
     */
    public static StructureRegenerationState get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                StructureRegenerationState::load,
                StructureRegenerationState::new,
                DATA_NAME
        );
    }

    /**
     * Overwrites any earlier entry for the id, even one from another player or of another type.
     */
    public void recordStructureInteraction(ResourceLocation structureId, UUID player, long timestamp, InteractionType type) {
        lastInteractions.put(structureId, new StructureInteraction(player, timestamp, type));
        m_77762_();
    }

    /**
     * True when the last interaction lies less than timeoutSeconds (20 ticks each) before currentTime.
     */
    public boolean hasRecentInteraction(ResourceLocation structureId, long currentTime, long timeoutSeconds) {
        // No entry gives false. With a 300 s timeout the window is 6000 ticks: a last interaction
        // at tick 1000 counts at tick 6999 (5999 < 6000) but not at tick 7000.
        StructureInteraction last = lastInteractions.get(structureId);
        return last != null && currentTime - last.timestamp < timeoutSeconds * 20L;
    }

    @Nullable
    public StructureInteraction getLastInteraction(ResourceLocation structureId) {
        // Null when nothing has been recorded for the id or after it was cleared.
        return lastInteractions.get(structureId);
    }

    public void clearStructureInteraction(ResourceLocation structureId) {
        // Notifies the base class only when an entry was actually removed.
        if (lastInteractions.remove(structureId) != null) {
            m_77762_();
        }
    }
}
