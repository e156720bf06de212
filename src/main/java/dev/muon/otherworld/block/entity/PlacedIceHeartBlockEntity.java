/*
 * Runs a timed transformation for the placed heart block. The server counts timer down from
 * TRANSFORM_TIME, then checks the position once and either replaces the block with a dropped ice
 * stone or removes it and drops the heart back. While timer is positive, clientTick swirls
 * particles around the block; the client's copy of timer changes only through data the server
 * sends, which serverTick pushes every 20 counts. The timer is saved and loaded by tag so a reload
 * resumes the countdown, and -1 marks a heart that has already been resolved.
 */
package dev.muon.otherworld.block.entity;

import dev.muon.otherworld.item.ItemRegistry;
import dev.muon.otherworld.network.HeartTransformPacketHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public class PlacedIceHeartBlockEntity extends BlockEntity {

    /**
     * 20 × 30 = 600 serverTick calls pass before the conditions are checked.
     */
    private static final int TRANSFORM_TIME = 20 * 30;
    private int timer = TRANSFORM_TIME;
    private static final String TIMER_TAG = "IceHeartTimer";

    public PlacedIceHeartBlockEntity(BlockPos pPos, BlockState pBlockState) {
        super(BlockEntityRegistry.PLACED_ICE_HEART_BE.get(), pPos, pBlockState);
    }

    @Override
    protected void m_183515_(CompoundTag pTag) {
        pTag.m_128405_(TIMER_TAG, this.timer);
        super.m_183515_(pTag);
    }

    @Override
    public void m_142466_(CompoundTag pTag) {
        super.m_142466_(pTag);
        this.timer = pTag.m_128451_(TIMER_TAG);
    }

    public static void serverTick(Level pLevel, BlockPos pPos, BlockState pState, PlacedIceHeartBlockEntity pBlockEntity) {
        if (pLevel.m_5776_() || !(pLevel instanceof ServerLevel serverLevel)) {
            return;
        }

        // Counting down from 600, the sync below fires at 580, 560, … down to 0, marking the
        // entity changed and calling m_7260_ with the unchanged state so clients receive the new
        // timer and stop their particles once it reaches 0.
        if (pBlockEntity.timer > 0) {
            pBlockEntity.timer--;
            if (pBlockEntity.timer % 20 == 0) {
                pBlockEntity.m_6596_();
                pLevel.m_7260_(pPos, pState, pState, 3);
            }
        } else if (pBlockEntity.timer == 0) {

            // Reached on the call after timer hits 0, so resolution happens only once: timer then
            // becomes -1 and neither branch matches again.
            if (checkConditions(pLevel, pPos)) {
                transform(serverLevel, pPos);
            } else {
                failTransformation(serverLevel, pPos);
            }
            pBlockEntity.timer = -1;
            pBlockEntity.m_6596_();
        }
    }

    public static void clientTick(Level pLevel, BlockPos pPos, BlockState pState, PlacedIceHeartBlockEntity pBlockEntity) {
        if (!pLevel.m_5776_()) return;
        if (pBlockEntity.timer > 0) {
            // Three particles per call sit on a circle of radius 0.7 around the block centre, at
            // random angles and random heights up to 0.5. The velocity (−z, x) × 0.08 is
            // perpendicular to the offset, so at angle 0 the offset (0.7, 0) moves at (0, 0.056)
            // and the ring appears to swirl.
            float radius = 0.7f;
            float height = 0.5f;
            float speed = 0.08f;
            double centerX = pPos.m_123341_() + 0.5;
            double centerY = pPos.m_123342_() + 0.3;
            double centerZ = pPos.m_123343_() + 0.5;

            for (int i = 0; i < 3; ++i) {
                double angle = pLevel.f_46441_.m_188501_() * 2.0 * Math.PI;
                double xOffset = radius * Math.cos(angle);
                double zOffset = radius * Math.sin(angle);
                double yOffset = pLevel.f_46441_.m_188501_() * height;

                double vx = -zOffset * speed;
                double vz = xOffset * speed;
                double vy = (pLevel.f_46441_.m_188501_() - 0.5f) * 0.02;

                pLevel.m_6485_(ParticleTypes.f_175821_,
                        true,
                        centerX + xOffset, centerY + yOffset, centerZ + zOffset,
                        vx, vy, vz);
            }

            // m_46467_ parity limits the rising particles to every second value, starting 0.8
            // above centreY and within ±0.2 horizontally; the third particle kind appears only on
            // multiples of 8.
            if (pLevel.m_46467_() % 2 == 0) {
                double beamX = centerX + (pLevel.f_46441_.m_188500_() * 0.4 - 0.2);
                double beamY = centerY + height + 0.3;
                double beamZ = centerZ + (pLevel.f_46441_.m_188500_() * 0.4 - 0.2);
                pLevel.m_6485_(ParticleTypes.f_123809_, true,
                        beamX, beamY, beamZ,
                        0.0, 0.15 + pLevel.f_46441_.m_188500_() * 0.05, 0.0);
            }
            if (pLevel.m_46467_() % 8 == 0) {
                pLevel.m_6485_(ParticleTypes.f_123796_,
                        true,
                        centerX, centerY + 0.3, centerZ,
                        0.0, 0.05, 0.0);
            }
        }
    }

    /**
     * All three checks apply only at the moment of resolution, not during the countdown: y must be
     * strictly above 192 (193 passes, 192 fails), m_46462_ must be true, and the block at
     * pos.m_7495_() must be Blocks.f_50568_.
     */
    private static boolean checkConditions(Level level, BlockPos pos) {
        if (pos.m_123342_() <= 192) {
            return false;
        }

        if (!level.m_46462_()) {
            return false;
        }

        if (!level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50568_)) {
            return false;
        }

        return true;
    }

    private static void transform(ServerLevel level, BlockPos pos) {
         // The stop packet goes out before the block is removed and carries -1, the "ice" type and
         // the block-centre coordinates.
         HeartTransformPacketHandler.sendStopTransform(level, -1, "ice", pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);

        level.m_7471_(pos, false);

        ItemEntity iceStoneEntity = new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                                                new ItemStack(ItemRegistry.ICE_STONE.get()));
        iceStoneEntity.m_149678_();
        level.m_7967_(iceStoneEntity);

        level.m_5594_(null, pos, SoundEvents.f_11736_, SoundSource.BLOCKS, 1.0f, 1.5f);
        level.m_5594_(null, pos, SoundEvents.f_11983_, SoundSource.BLOCKS, 1.0f, 0.8f);
        level.m_5594_(null, pos, SoundEvents.f_11860_, SoundSource.BLOCKS, 1.2f, 1.0f);
    }

    private static void failTransformation(ServerLevel level, BlockPos pos) {
        level.m_7471_(pos, false);

        // This is the same registry lookup used when the block is broken; an empty result drops
        // nothing, but the block is already removed.
        ItemStack heartStack = new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.fromNamespaceAndPath("iceandfire", "ice_dragon_heart")));
        if (!heartStack.m_41619_()) {
            ItemEntity heartEntity = new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, heartStack);
            level.m_7967_(heartEntity);
        }

        level.m_5594_(null, pos, SoundEvents.f_11983_, SoundSource.BLOCKS, 1.0f, 1.0f);
         // Sends 15 particles from the server level, spread 0.3 on each axis around the centre at
         // speed 0.05.
         level.m_8767_(ParticleTypes.f_123762_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 15, 0.3, 0.3, 0.3, 0.05);
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public CompoundTag m_5995_() {
        return this.m_187482_();
    }
}
