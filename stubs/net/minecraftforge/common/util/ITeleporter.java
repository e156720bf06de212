// Stand-in for Forge 1.20.1 (written from otherworld's calls).
package net.minecraftforge.common.util;

import java.util.function.Function;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.Vec3;

/** Decides where an entity changing dimension lands (Entity.changeDimension(level, teleporter)). */
public interface ITeleporter {
    /** repositionEntity(true) lets the game look for a portal; false keeps the position from getPortalInfo. */
    default Entity placeEntity(Entity entity, ServerLevel currentWorld, ServerLevel destWorld, float yaw, Function<Boolean, Entity> repositionEntity) {
        return repositionEntity.apply(true);
    }

    /** By default the entity keeps its coordinates and rotation and loses its motion. */
    default PortalInfo getPortalInfo(Entity entity, ServerLevel destWorld, Function<ServerLevel, PortalInfo> defaultPortalInfo) {
        return new PortalInfo(entity.m_20182_(), Vec3.f_82478_, entity.m_146908_(), entity.m_146909_());
    }
}
