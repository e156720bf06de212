/*
 * Block that holds a heart while its PlacedIceHeartBlockEntity runs a countdown and then either
 * yields an ice stone or gives the heart back. The block itself only supplies the block entity,
 * picks client or server tick logic and handles breaking: breaking it on the server drops the
 * iceandfire heart item, except when the player's m_7500_ check is true.
 */
package dev.muon.otherworld.block;

import dev.muon.otherworld.block.entity.BlockEntityRegistry;
import dev.muon.otherworld.block.entity.PlacedIceHeartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public class PlacedIceHeartBlock extends BaseEntityBlock {

    protected PlacedIceHeartBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public static BlockBehaviour.Properties properties() {
        return BlockBehaviour.Properties.m_284310_()
                 .m_284180_(MapColor.f_283828_)
                 .m_60978_(0.5f)
                 .m_60918_(SoundType.f_56744_)
                 .m_60955_();
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        return BlockEntityRegistry.PLACED_ICE_HEART_BE.get().m_155264_(pPos, pState);
    }


    @Override
    public RenderShape m_7514_(BlockState pState) {
        return RenderShape.MODEL;
    }


    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level pLevel, BlockState pState,
                                                                  BlockEntityType<T> pBlockEntityType) {
        // m_5776_ picks which static tick method runs: the client one only draws particles, and
        // the server one counts the timer down and resolves the transformation. Both the requested
        // type and PLACED_ICE_HEART_BE go to m_152132_, so the ticker is tied to this block entity
        // type.
        if (pLevel.m_5776_()) {
            return m_152132_(pBlockEntityType, BlockEntityRegistry.PLACED_ICE_HEART_BE.get(),
                    (level, pos, state, blockEntity) -> PlacedIceHeartBlockEntity.clientTick(level, pos, state, blockEntity));
        }
        return m_152132_(pBlockEntityType, BlockEntityRegistry.PLACED_ICE_HEART_BE.get(),
                (level, pos, state, blockEntity) -> PlacedIceHeartBlockEntity.serverTick(level, pos, state, blockEntity));
    }

    @Override
    public void m_5707_(Level pLevel, BlockPos pPos, BlockState pState, Player pPlayer) {
        // The heart is looked up by its iceandfire registry name on every break; if the lookup
        // yields an empty stack nothing drops, but the block is still broken.
        if (!pLevel.f_46443_ && !pPlayer.m_7500_()) {
             ItemStack heartStack = new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.fromNamespaceAndPath("iceandfire", "ice_dragon_heart")));
             if (!heartStack.m_41619_()) {
                 m_49840_(pLevel, pPos, heartStack);
             }
        }
        BlockEntity blockentity = pLevel.m_7702_(pPos);
        if (blockentity instanceof PlacedIceHeartBlockEntity placedIceHeartBlockEntity) {
        }
        // The superclass call still runs after the drop, so the usual break handling is kept.
        super.m_5707_(pLevel, pPos, pState, pPlayer);
    }
}
