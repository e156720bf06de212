// Stand-in for LootBeams (written from otherworld's calls).
package com.lootbeams;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class ClientSetup {
    /** Each item entity that joins a level gets a beam. */
    public static void onItemCreation(EntityJoinLevelEvent event) {
        if (event.getEntity() instanceof ItemEntity item) LootBeamRenderer.TRACKED_ITEMS.add(item);
    }
}
