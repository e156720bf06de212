// Stand-in for ItemPhysic (written from otherworld's calls).
package team.creative.itemphysic.common;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Picking up items by looking at them. */
public class CommonPhysic {
    /** Block reach: 5 in creative, 4.5 otherwise. */
    public static double getReachDistance(Player player) { return player.m_7500_() ? 5.0 : 4.5; }

    /** The item the player looks at, searched in the player's box grown by the reach. */
    public static ItemEntity getEntityItem(Player player) {
        double reach = getReachDistance(player);
        return nearestAlong(player, player.m_20191_().m_82400_(reach), player.m_20299_(1.0F), player.m_20154_(), reach);
    }

    /** The item in the box closest along the ray from eye, at most 0.5 off it and within limit. */
    public static ItemEntity nearestAlong(Player player, AABB box, Vec3 eye, Vec3 view, double limit) {
        ItemEntity best = null;
        for (ItemEntity item : player.m_9236_().m_45976_(ItemEntity.class, box)) {
            Vec3 to = item.m_20182_().m_82546_(eye);
            double along = to.m_82526_(view);
            if (along > 0 && along <= limit && to.m_82546_(view.m_82490_(along)).m_82553_() < 0.5) {
                best = item;
                limit = along;
            }
        }
        return best;
    }
}
