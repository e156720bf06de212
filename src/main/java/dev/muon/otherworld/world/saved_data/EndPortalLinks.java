/*
 * Remembers one End portal block position per player UUID and persists it. In the saved tag,
 * positions sit in a compound keyed by each UUID's string form, and each entry holds a PortalPos
 * compound. load parses the keys back and skips any that are not valid UUIDs or lack a position.
 * As with the other trackers, get uses the storage of the server level from m_129783_, not the
 * storage of the level passed.
 */
package dev.muon.otherworld.world.saved_data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class EndPortalLinks extends SavedData {

    private static final String DATA_NAME = "otherworld_end_portal_links";

    // Maps player UUID to their End portal block position
    private final Map<UUID, BlockPos> playerToPortalPos = new HashMap<>();

    private static final String TAG_PORTAL_LINKS = "PortalLinks";
    private static final String TAG_PORTAL_POS = "PortalPos";

    public static EndPortalLinks load(CompoundTag tag) {
        EndPortalLinks links = new EndPortalLinks();

        // An absent PortalLinks key means nothing was saved, so the result is an empty map.
        if (tag.m_128441_(TAG_PORTAL_LINKS)) {
            CompoundTag linksTag = tag.m_128469_(TAG_PORTAL_LINKS);

            for (String playerUuidStr : linksTag.m_128431_()) {
                try {
                    UUID playerUuid = UUID.fromString(playerUuidStr);
                    CompoundTag entryTag = linksTag.m_128469_(playerUuidStr);

                    // Entries without PortalPos are skipped rather than loaded with a default
                    // position.
                    if (entryTag.m_128441_(TAG_PORTAL_POS)) {
                        BlockPos portalPos = NbtUtils.m_129239_(entryTag.m_128469_(TAG_PORTAL_POS));
                        links.playerToPortalPos.put(playerUuid, portalPos);
                    }
                } catch (IllegalArgumentException ignored) {}
            }
        }

        return links;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        CompoundTag linksTag = new CompoundTag();

        for (Map.Entry<UUID, BlockPos> entry : playerToPortalPos.entrySet()) {
            CompoundTag entryTag = new CompoundTag();
            entryTag.m_128365_(TAG_PORTAL_POS, NbtUtils.m_129224_(entry.getValue()));
            linksTag.m_128365_(entry.getKey().toString(), entryTag);
        }

        tag.m_128365_(TAG_PORTAL_LINKS, linksTag);
        return tag;
    }

    public static EndPortalLinks get(ServerLevel level) {
        return level.m_7654_().m_129783_().m_8895_().m_164861_(
                EndPortalLinks::load,
                EndPortalLinks::new,
                DATA_NAME
        );
    }

    /**
     * Each player keeps only one link, so this overwrites any earlier position and always marks
     * the data dirty.
     */
    public void setPortalPosition(UUID playerUUID, BlockPos portalPos) {
        playerToPortalPos.put(playerUUID, portalPos);
        m_77762_();
    }

    public BlockPos getPortalPosition(UUID playerUUID) {
        // Returns null for a player with no stored link.
        return playerToPortalPos.get(playerUUID);
    }

    public void removePortalPosition(UUID playerUUID) {
        // Data is marked dirty only when a link really existed.
        if (playerToPortalPos.remove(playerUUID) != null) {
            m_77762_();
        }
    }
}
