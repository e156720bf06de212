// Stand-in for ItemPhysic (written from otherworld's calls).
package team.creative.itemphysic.client;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import team.creative.itemphysic.common.CommonPhysic;

public class ItemPhysicClient {
    /** The item the player looks at within reach and in front of the first solid block. */
    public static ItemEntity getEntityItem(Player player) {
        double reach = CommonPhysic.getReachDistance(player);
        Vec3 eye = player.m_20299_(1.0F), view = player.m_20154_(), end = eye.m_82549_(view.m_82490_(reach));
        HitResult hit = pick(player, reach, reach, 1.0F, eye, view, end);
        double limit = hit.getType() == HitResult.Type.MISS ? reach : hit.getLocation().m_82554_(eye);
        return CommonPhysic.nearestAlong(player, player.m_20191_().m_82400_(reach), eye, view, limit);
    }

    /** The first block with a collision shape between position and end, or a miss at end. */
    public static HitResult pick(Entity entity, double blockReach, double entityReach, float partialTicks, Vec3 position, Vec3 view, Vec3 end) {
        BlockGetter level = entity.m_9236_();
        return BlockGetter.m_151361_(position, end, null, (ctx, pos) -> {
            BlockState state = level.m_8055_(pos);
            VoxelShape shape = state.m_60812_(level, pos);
            return shape.m_83281_() ? null : shape.m_83220_(position, end, pos);
        }, ctx -> {
            Vec3 d = position.m_82546_(end);
            return BlockHitResult.m_82426_(end, Direction.m_122366_(d.f_82479_, d.f_82480_, d.f_82481_), BlockPos.m_274446_(end));
        });
    }
}
