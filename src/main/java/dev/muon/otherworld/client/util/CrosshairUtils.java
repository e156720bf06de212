package dev.muon.otherworld.client.util;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CrosshairUtils {
    /**
     * Returns the position of the camera from the player's perspective.
     *
     * @return the position (x,y,z) of the camera from the player's perspective
     */
    public static Vec3 getCameraPosition() {
        return Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
    }

    /**
     * Returns the normalized vector representing the player's look direction.
     *
     * @return the normalized vector representing the player's look direction
     */
    public static Vec3 getCameraLookVec() {
        return new Vec3(Minecraft.m_91087_().f_91063_.m_109153_().m_253058_());
    }


    /**
     * Performs a raytrace from start to end, ignoring passable blocks (no collision shape or instantly breakable).
     */
    @SuppressWarnings("deprecation")
    public static HitResult clipIgnoringPassableBlocks(BlockGetter level, Vec3 start, Vec3 end) {
        return BlockGetter.m_151361_(start, end, null, (context, pos) -> {
            BlockState blockState = level.m_8055_(pos);

            if (isPassableBlock(level, pos, blockState))
                return null;

            VoxelShape shape = blockState.m_60812_(level, pos);

            if (shape.m_83281_())
                return null;

            return shape.m_83220_(start, end, pos);

        }, (context) -> {
            Vec3 subVec = start.m_82546_(end);
            return BlockHitResult.m_82426_(end, Direction.m_122366_(subVec.f_82479_, subVec.f_82480_, subVec.f_82481_), BlockPos.m_274446_(end));
        });
    }

    public static boolean isPassableBlock(BlockGetter level, BlockPos pos, BlockState blockState) {
        if (blockState.m_60812_(level, pos).m_83281_())
            return true;

        return (blockState.m_60800_(level, pos) == 0);
    }
}
