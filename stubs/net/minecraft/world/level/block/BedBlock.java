// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.block;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.Vec3;

public class BedBlock extends Block {
    public static final DirectionProperty f_54117_ = DirectionProperty.horizontal("facing");

    public BedBlock(Properties properties) { super(properties); }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_54117_); }

    /** canSetSpawn: beds work where the dimension type says so. */
    public static boolean m_49488_(Level level) { return level.m_6042_().bedWorks(); }

    /** findStandUpPosition: a free spot beside the bed. */
    public static Optional<Vec3> m_260958_(EntityType<?> type, BlockGetter level, BlockPos pos, Direction facing, float yaw) {
        return standUpBeside(level, pos);
    }

    /** A spot beside pos (same level, then one up, then one down) with two passable blocks over a solid one. */
    public static Optional<Vec3> standUpBeside(BlockGetter level, BlockPos pos) {
        int[][] around = {{-1, 0}, {-1, -1}, {0, -1}, {1, -1}, {1, 0}, {1, 1}, {0, 1}, {-1, 1}};
        for (int dy : new int[]{0, 1, -1})
            for (int[] d : around) {
                BlockPos p = pos.m_7918_(d[0], dy, d[1]);
                if (passable(level, p) && passable(level, p.m_7494_()) && !passable(level, p.m_7495_()))
                    return Optional.of(new Vec3(p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5));
            }
        return Optional.empty();
    }

    private static boolean passable(BlockGetter level, BlockPos p) {
        BlockState s = level.m_8055_(p);
        return s.m_60734_().m_48673_(s);
    }
}
