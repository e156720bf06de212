/*
 * Block entity for the nexus exit portal that reuses the end-portal block entity and its look,
 * differing only in its registered type and in answering true for any face.
 */
package dev.muon.otherworld.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.TheEndPortalBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class NexusExitPortalBlockEntity extends TheEndPortalBlockEntity {

    public NexusExitPortalBlockEntity(BlockPos pPos, BlockState pBlockState) {
        super(BlockEntityRegistry.NEXUS_EXIT_PORTAL_BE.get(), pPos, pBlockState);
    }

    // Render the portal surface on every face
    @Override
    public boolean m_6665_(Direction pFace) {
        return true;
    }
}
