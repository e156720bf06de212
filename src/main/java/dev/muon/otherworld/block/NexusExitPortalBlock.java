/*
 * Sends entities that touch this block inside the elemental nexus dimension to the End. A player
 * who has not completed the nexus escape advancement is instead shown the boss narration screen
 * and awarded every remaining criterion without teleporting. Because that award completes the
 * advancement, the player's next contact teleports them. The block has no collision so entities
 * can enter it, is drawn by its block entity, spawns particles on display ticks, and gives no
 * pick-block item.
 */
package dev.muon.otherworld.block;

import dev.muon.otherworld.Otherworld;
import dev.muon.otherworld.block.entity.NexusExitPortalBlockEntity;
import dev.muon.otherworld.dimension.DimensionRegistry;
import dev.muon.otherworld.event.ForgeEventHandlers;
import dev.muon.otherworld.network.BossNarrationPacketHandler;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public class NexusExitPortalBlock extends BaseEntityBlock {

    protected static final VoxelShape SHAPE = Block.m_49796_(0.0D, 0.0D, 0.0D, 16.0D, 16.0D, 16.0D);
    /**
     * The advancement is looked up on every player contact; it decides whether the narration runs
     * or the player is teleported.
     */
    private static final ResourceLocation NEXUS_ESCAPE_ADVANCEMENT = Otherworld.loc("story/nexus_escape");

    public NexusExitPortalBlock(Properties properties) {
        super(properties);
    }

    public static Properties properties() {
        // No collision lets entities stand inside the block so entityInside fires. The light level
        // stays at 10, a destroy time of -1 makes it unbreakable, and it has no loot table.
        return Properties.m_284310_()
                .m_284180_(MapColor.f_283927_)
                .m_60910_()
                .m_60953_(state -> 10)
                .m_60978_(-1.0F)
                .m_60918_(SoundType.f_56744_)
                .m_222994_();
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new NexusExitPortalBlockEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // This shape skips the block model, so anything visible comes from the block entity's
        // renderer.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Spawns 8 particles per call at random points inside the block cube, with each velocity
        // component in [-0.25, 0.25).
        for (int i = 0; i < 8; ++i) {
            double x = pos.m_123341_() + random.m_188500_();
            double y = pos.m_123342_() + random.m_188500_();
            double z = pos.m_123343_() + random.m_188500_();
            double velX = (random.m_188500_() - 0.5D) * 0.5D;
            double velY = (random.m_188500_() - 0.5D) * 0.5D;
            double velZ = (random.m_188500_() - 0.5D) * 0.5D;
            level.m_7106_(ParticleTypes.f_123760_, x, y, z, velX, velY, velZ);
        }
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Acts only on the server, for entities that can change dimension, and only while this
        // block is in the nexus dimension.
        if (!level.f_46443_ && entity.m_6072_() && level.m_46472_() == DimensionRegistry.ELEMENTAL_NEXUS) {
            boolean shouldTeleport = false;

            if (entity instanceof ServerPlayer serverPlayer) {
                MinecraftServer server = level.m_7654_();
                // If the server is null for a player, shouldTeleport stays false and the player is
                // not moved.
                if (server != null) {
                    Advancement advancement = server.m_129889_().m_136041_(NEXUS_ESCAPE_ADVANCEMENT);
                    if (advancement != null) {
                        AdvancementProgress progress = serverPlayer.m_8960_().m_135996_(advancement);
                        if (!progress.m_8193_()) {
                            // Advancement not complete, so trigger narration
                            ForgeEventHandlers.addPlayerToNarration(serverPlayer);
                            BossNarrationPacketHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new BossNarrationPacketHandler.OpenBossNarrationScreenPacket());
                            // Awarding every remaining criterion completes the advancement, which
                            // is what lets the next contact reach the teleport branch.
                            for (String criterion : progress.m_8219_()) {
                                serverPlayer.m_8960_().m_135988_(advancement, criterion);
                            }
                            // Do not teleport on this contact
                            shouldTeleport = false;
                        } else {
                            shouldTeleport = true; // Advancement already complete
                        }
                    } else {
                        Otherworld.LOGGER.warn("Could not find advancement: {}", NEXUS_ESCAPE_ADVANCEMENT);
                        // A missing advancement definition must not trap players, so they are
                        // teleported directly.
                        shouldTeleport = true; // Allow teleport if advancement is missing
                    }
                }
            } else {
                // Non-player entities can teleport if in Nexus
                shouldTeleport = true;
            }

            if (shouldTeleport) {
                MinecraftServer server = level.m_7654_();
                if (server != null) {
                    ServerLevel endLevel = server.m_129880_(Level.f_46430_); // Level.END
                    if (endLevel != null) {
                        // The entity is moved into the End level.
                        entity.m_5489_(endLevel); // Teleport the entity
                    } else {
                        Otherworld.LOGGER.error("Could not find The End dimension to teleport entity {}!", entity);
                    }
                } else {
                    Otherworld.LOGGER.error("Tried to teleport {} into the End but Server was null", entity);
                }
            }
        }
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        // An empty stack means pick-block on the portal gives the player nothing.
        return ItemStack.f_41583_;
    }
}
