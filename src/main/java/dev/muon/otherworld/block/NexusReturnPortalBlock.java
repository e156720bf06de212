/*
 * Portal block that sends players out of the nexus dimension and back to the Overworld, with a
 * NexusReturnPortalBlockEntity drawing its surface. When a ServerPlayer passes the checks in
 * m_7892_ inside DimensionRegistry.ELEMENTAL_NEXUS, a chain of fallbacks picks the destination:
 * first the End Portal near the entrance stored for that player in EndPortalLinks, then a
 * stronghold portal room near Overworld spawn, then the player's Overworld respawn point, and
 * finally world spawn. Each step runs only while targetPos is still null, so the first success
 * wins. A Forge ITeleporter applies the chosen position after the dimension change.
 */
package dev.muon.otherworld.block;

import dev.muon.otherworld.Otherworld;
import dev.muon.otherworld.block.entity.NexusReturnPortalBlockEntity;
import dev.muon.otherworld.dimension.DimensionRegistry;
import dev.muon.otherworld.dimension.EndPortalFinder;
import dev.muon.otherworld.world.saved_data.EndPortalLinks;

import java.util.Optional;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;

import org.jetbrains.annotations.Nullable;

public class NexusReturnPortalBlock extends BaseEntityBlock {

    public NexusReturnPortalBlock(BlockBehaviour.Properties pProperties) {
        super(pProperties);
    }

     public static BlockBehaviour.Properties properties() {
        return BlockBehaviour.Properties.m_284310_()
                         .m_284180_(MapColor.f_283927_)
                         .m_60910_() // No collision
                         .m_60953_((pState) -> 15) // Luminescent
                         .m_60913_(-1.0F, 3600000.0F) // Unbreakable
                         .m_60918_(SoundType.f_56744_) // Glass sound
                         .m_222994_();
    }


    /**
     * Each placed block gets its own NexusReturnPortalBlockEntity, whose constructor reads its
     * type from BlockEntityRegistry, so this can only run after those types are registered.
     */
    @Nullable
    public BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        return new NexusReturnPortalBlockEntity(pPos, pState);
    }

    /**
     * ENTITYBLOCK_ANIMATED hands drawing to the block entity's renderer instead of a static block
     * model.
     */
    @Override
    public RenderShape m_7514_(BlockState pState) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public void m_214162_(BlockState pState, Level pLevel, BlockPos pPos, RandomSource pRandom) {
        // Spawns 8 particles per call, each at a random point inside the block's cube: the
        // coordinate is block x + r, so a block at x = 10 with r = 0.25 puts the particle at
        // 10.25.
        for(int j = 0; j < 8; ++j) {
            double x = (pPos.m_123341_() + pRandom.m_188500_());
            double y = (pPos.m_123342_() + pRandom.m_188500_());
            double z = (pPos.m_123343_() + pRandom.m_188500_());
            // Each velocity component is (r − 0.5) × 0.5 and so centres on zero: r = 0.9 gives 0.2
            // and r = 0.1 gives −0.2, letting particles drift in any direction.
            double velX = (pRandom.m_188500_() - 0.5D) * 0.5D;
            double velY = (pRandom.m_188500_() - 0.5D) * 0.5D;
            double velZ = (pRandom.m_188500_() - 0.5D) * 0.5D;
            pLevel.m_7106_(ParticleTypes.f_123760_, x, y, z, velX, velY, velZ);
        }
    }

    @Override
    public void m_7892_(BlockState pState, Level pLevel, BlockPos pPos, Entity pEntity) {
        // Acts only when f_46443_ is false, the m_6072_ check passes, the level is the nexus
        // dimension and the entity is a ServerPlayer; any other entity inside the block is
        // ignored.
        if (!pLevel.f_46443_ && pEntity.m_6072_() && pLevel.m_46472_() == DimensionRegistry.ELEMENTAL_NEXUS && pEntity instanceof ServerPlayer player) {
            MinecraftServer server = pLevel.m_7654_();
            ServerLevel overworldLevel = server.m_129880_(Level.f_46428_);

            // Without the Overworld level there is nowhere to send the player, so the method logs
            // and leaves the player where they are.
            if (overworldLevel == null) {
                Otherworld.LOGGER.error("Could not find Overworld dimension to teleport player {}!", player.m_7755_().getString());
                return;
            }

            // targetPos stays null until one of the four steps below finds a destination, and each
            // later step first checks for null.
            BlockPos targetPos = null;

            // 1. Try finding the linked End Portal near the player's entrance point
            if (pLevel instanceof ServerLevel nexusLevel) {
                // Entrance positions are kept per player, keyed by player.m_20148_(); a null
                // result means nothing was stored for this player, and the code falls through to
                // step 2.
                EndPortalLinks links = EndPortalLinks.get(nexusLevel);
                BlockPos entrancePortalPos = links.getPortalPosition(player.m_20148_());
                if (entrancePortalPos != null) {
                     Otherworld.LOGGER.debug("Player {} has stored portal entrance at {}, finding portal nearby", player.m_7755_().getString(), entrancePortalPos);
                    // The stored position is only a search centre: EndPortalFinder looks for a
                    // real portal around it in the Overworld, and a found portal still needs a
                    // safe spot beside it before it is used.
                    Optional<BlockPos> portalPos = EndPortalFinder.findPortal(overworldLevel, entrancePortalPos);
                    if (portalPos.isPresent()) {
                         Optional<BlockPos> safePos = EndPortalFinder.findSafeSpawnNearPortal(overworldLevel, portalPos.get());
                        if (safePos.isPresent()) {
                             targetPos = safePos.get();
                            Otherworld.LOGGER.debug("Teleporting player {} to safe position {} near End Portal at {} (linked to entrance at {})", player.m_7755_().getString(), targetPos, portalPos.get(), entrancePortalPos);
                        } else {
                             Otherworld.LOGGER.warn("Could not find safe spawn position near portal at {} for player {}", portalPos.get(), player.m_7755_().getString());
                        }
                    } else {
                         Otherworld.LOGGER.debug("No existing End Portal found near entrance {}", entrancePortalPos);
                    }
                } else {
                     Otherworld.LOGGER.debug("Player {} has no stored portal entrance position", player.m_7755_().getString());
                }
            }

            // 2. If linked portal not found, try finding a stronghold room near overworld spawn
            if (targetPos == null) {
                 // The stronghold search is centred on the Overworld's m_220360_ position, the
                 // same value step 4 uses as the last resort.
                 BlockPos spawnPos = overworldLevel.m_220360_();
                 Otherworld.LOGGER.debug("Searching for stronghold portal room near overworld spawn {}", spawnPos);
                 Optional<BlockPos> portalRoomPos = EndPortalFinder.findStrongholdPortalRoom(overworldLevel, spawnPos);
                 if (portalRoomPos.isPresent()) {
                     targetPos = portalRoomPos.get();
                     Otherworld.LOGGER.info("Teleporting player {} to stronghold portal room at {}", player.m_7755_().getString(), targetPos);
                 } else {
                     Otherworld.LOGGER.warn("Could not find stronghold portal room for player {}, falling back to respawn/spawn", player.m_7755_().getString());
                 }
            }

            // 3. If stronghold not found, try player's Overworld respawn point
             if (targetPos == null) {
                 BlockPos respawnPos = player.m_8961_();
                 // The stored respawn counts only when its dimension (m_8963_) is the Overworld; a
                 // respawn set in any other dimension sends the code straight to step 4.
                 if (respawnPos != null && player.m_8963_() == Level.f_46428_) {
                     // m_36130_ checks the stored position together with its angle and flag and
                     // yields an exact Vec3 only when the point is usable; m_274446_ turns that
                     // back into a BlockPos.
                     Optional<Vec3> preciseRespawn = ServerPlayer.m_36130_(overworldLevel, respawnPos, player.m_8962_(), player.m_8964_(), true);
                     if (preciseRespawn.isPresent()) {
                         targetPos = BlockPos.m_274446_(preciseRespawn.get());
                         Otherworld.LOGGER.debug("Found valid respawn point for {} at {}", player.m_7755_().getString(), targetPos);
                     } else {
                         Otherworld.LOGGER.debug("Respawn point for {} at {} is invalid, using world spawn.", player.m_7755_().getString(), respawnPos);
                         // An unusable respawn is overwritten with a null position in the
                         // Overworld through m_9158_, and targetPos stays null so step 4 uses
                         // world spawn.
                         player.m_9158_(Level.f_46428_, null, 0.0f, false, false);
                     }
                 } else {
                     Otherworld.LOGGER.debug("Player {} has no valid Overworld respawn point set.", player.m_7755_().getString());
                 }
             }

             // 4. Fallback to Overworld world spawn
             if (targetPos == null) {
                 targetPos = overworldLevel.m_220360_();
                 Otherworld.LOGGER.debug("Using Overworld spawn point {} for {}", targetPos, player.m_7755_().getString());
             }

             // The anonymous ITeleporter can only capture an effectively final local, hence this
             // copy of targetPos.
             final BlockPos finalTargetPos = targetPos;

            // Use Forge's ITeleporter for controlled teleportation
            player.changeDimension(overworldLevel, new ITeleporter() {
                @Override
                public Entity placeEntity(Entity entity, ServerLevel currentWorld, ServerLevel destWorld, float yaw, Function<Boolean, Entity> repositionEntity) {
                    // The entity returned by repositionEntity.apply(false) is the one moved and
                    // returned; a target of (100, 64, -20) puts the player at (100.5, 65.0,
                    // -19.5).
                    Entity repositioned = repositionEntity.apply(false);
                    // Teleport to the center-ish of the target block, slightly above to avoid suffocation
                    repositioned.m_6021_(finalTargetPos.m_123341_() + 0.5, finalTargetPos.m_123342_() + 1.0, finalTargetPos.m_123343_() + 0.5);
                    return repositioned;
                }
            });
        }
    }

     @Override
    public ItemStack m_7397_(BlockGetter pLevel, BlockPos pPos, BlockState pState) {
        return ItemStack.f_41583_; // No pick-block item
    }
}
