// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public class TheEndPortalBlockEntity extends BlockEntity {
    protected TheEndPortalBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    /** shouldRenderFace: the top and bottom faces. */
    public boolean m_6665_(Direction face) { return face.m_122434_() == Direction.Axis.Y; }
}
