// Stand-in for LootBeams (written from otherworld's calls).
package com.lootbeams;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.Vec3;

/** Items that get a beam; the name of an item shows while the player looks at it. */
public class LootBeamRenderer {
    public static final List<ItemEntity> TRACKED_ITEMS = new ArrayList<>();

    /** True when the target's eyes are within the accuracy cone of the player's view and it is visible. */
    public static boolean isLookingAt(LocalPlayer player, Entity target, double accuracy) {
        Vec3 eye = player.m_146892_();
        Vec3 difference = new Vec3(target.m_20185_() - eye.f_82479_, target.m_20188_() - eye.f_82480_, target.m_20189_() - eye.f_82481_);
        double length = difference.m_82553_();
        double dot = player.m_20154_().m_82541_().m_82526_(difference.m_82541_());
        return dot > 1.0 - accuracy / length && !target.m_20145_();
    }
}
