// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.block;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.Vec3;

/**
 * Charge and spawn checks only: Minecraft's anchor also takes glowstone on use and explodes where
 * anchors do not work.
 */
public class RespawnAnchorBlock extends Block {
    /** CHARGE */
    public static final IntegerProperty f_55833_ = IntegerProperty.create("charges", 0, 4);

    public RespawnAnchorBlock(Properties properties) { super(properties); }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_55833_); }

    /** canSetSpawn: anchors work where the dimension type says so. */
    public static boolean m_55850_(Level level) { return level.m_6042_().respawnAnchorWorks(); }

    /** findStandUpPosition */
    public static Optional<Vec3> m_55839_(EntityType<?> type, BlockGetter level, BlockPos pos) { return BedBlock.standUpBeside(level, pos); }
}
