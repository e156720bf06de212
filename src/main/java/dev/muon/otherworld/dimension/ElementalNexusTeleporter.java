package dev.muon.otherworld.dimension;

import dev.muon.otherworld.Otherworld;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;

/**
 * Teleporter for entering the Elemental Nexus dimension.
 * Simply places the player at the exit portal location within the dimension.
 */
public class ElementalNexusTeleporter implements ITeleporter {

    private final BlockPos exitPos;

    public ElementalNexusTeleporter(BlockPos exitPos) {
        this.exitPos = exitPos;
    }

    @Override
    public Entity placeEntity(Entity entity, ServerLevel currentWorld, ServerLevel destWorld,
                             float yaw, Function<Boolean, Entity> repositionEntity) {
        if (entity instanceof ServerPlayer player) {
            Otherworld.LOGGER.info("Teleporting {} to Elemental Nexus dimension at {}",
                    player.m_7755_().getString(), exitPos);
        }

        // Passing false means no vanilla portal is searched for or built at the destination, so
        // the position set below decides where the entity lands.
        Entity repositioned = repositionEntity.apply(false);

        // A null result is returned as-is, with no position applied.
        if (repositioned != null) {
            // Position player at the exit portal location
            repositioned.m_6021_(
                    exitPos.m_123341_() + 0.5,
                    exitPos.m_123342_() + 1.0, // One block above the exit position
                    exitPos.m_123343_() + 0.5
            );
            // This yaw and the position must match getPortalInfo, which supplies the same values,
            // so both paths put the entity at the same spot.
            repositioned.m_146922_(180f); // Face north
            repositioned.m_146926_(0f);
        }

        return repositioned;
    }

    /**
     * Gets the portal info for entering the dimension.
     *
     * @param entity The entity to teleport
     * @param destWorld The destination world (Elemental Nexus)
     * @param defaultPortalInfo A function to provide default portal info
     * @return The portal info for the exit location in Elemental Nexus
     */
    @Override
    public PortalInfo getPortalInfo(Entity entity, ServerLevel destWorld,
                                   Function<ServerLevel, PortalInfo> defaultPortalInfo) {
        // The +0.5 on X and Z centres the entity on the block, and +1 puts its feet on top of
        // exitPos. For example, exitPos (10, 64, -3) gives (10.5, 65.0, -2.5).
        Vec3 pos = new Vec3(
                exitPos.m_123341_() + 0.5,
                exitPos.m_123342_() + 1.0, // One block above the exit position
                exitPos.m_123343_() + 0.5
        );

        float yaw = 180f; // Face north
        float pitch = 0f;

        // Zero velocity, so the entity arrives without carrying its old momentum.
        return new PortalInfo(pos, Vec3.f_82478_, yaw, pitch);
    }

    /**
     * Teleports a player to the Elemental Nexus dimension.
     *
     * @param player The player to teleport
     * @param server The server
     * @param exitPos The exit position inside the Elemental Nexus
     * @return true if teleport succeeded
     */
    public static boolean teleportToElementalNexus(ServerPlayer player, MinecraftServer server, BlockPos exitPos) {
        ServerLevel destWorld = server.m_129880_(DimensionRegistry.ELEMENTAL_NEXUS);

        // The level is missing when the dimension is not loaded on this server; the player is not
        // moved.
        if (destWorld == null) {
            Otherworld.LOGGER.error("Failed to teleport player to Elemental Nexus: dimension not found");
            return false;
        }

        ElementalNexusTeleporter teleporter = new ElementalNexusTeleporter(exitPos);
        player.changeDimension(destWorld, teleporter);
        // True only means changeDimension was called; its own result is not checked.
        return true;
    }
}
