// Stand-in for Pehkui (written from otherworld's calls).
package virtuoel.pehkui.util;

import java.util.function.Supplier;
import net.minecraft.world.entity.Entity;
import virtuoel.pehkui.api.PehkuiConfig;
import virtuoel.pehkui.api.ScaleData;
import virtuoel.pehkui.api.ScaleEventCallback;
import virtuoel.pehkui.api.ScaleType;
import virtuoel.pehkui.api.ScaleTypes;

/** Scale lookups by type; a type whose config option is off always gives its default. */
public class ScaleUtils {
    public static void tickScale(ScaleData data) {
        ScaleType type = data.getScaleType();
        for (ScaleEventCallback c : type.getPreTickEvent()) c.onEvent(data);
        data.tick();
        for (ScaleEventCallback c : type.getPostTickEvent()) c.onEvent(data);
    }

    /**
     * In this stub the result is only the type's own base scale, interpolated by tickDelta, unlike
     * Pehkui, whose ScaleData.getScale also applies the scale modifiers registered on that type.
     */
    public static float getTypedScale(Entity entity, ScaleType type, float tickDelta) {
        return entity == null ? type.getDefaultBaseScale() : type.getScaleData(entity).getScale(tickDelta);
    }

    private static float gated(Supplier<Boolean> option, Entity entity, ScaleType type, float tickDelta) {
        return option.get() ? getTypedScale(entity, type, tickDelta) : type.getDefaultBaseScale();
    }

    public static float getInteractionBoxHeightScale(Entity e) { return getInteractionBoxHeightScale(e, 1.0F); }
    public static float getInteractionBoxHeightScale(Entity e, float d) { return getTypedScale(e, ScaleTypes.INTERACTION_BOX_HEIGHT, d); }
    public static float getInteractionBoxWidthScale(Entity e) { return getInteractionBoxWidthScale(e, 1.0F); }
    public static float getInteractionBoxWidthScale(Entity e, float d) { return getTypedScale(e, ScaleTypes.INTERACTION_BOX_WIDTH, d); }
    public static float getBoundingBoxWidthScale(Entity e) { return getBoundingBoxWidthScale(e, 1.0F); }
    public static float getBoundingBoxWidthScale(Entity e, float d) { return getTypedScale(e, ScaleTypes.HITBOX_WIDTH, d); }
    public static float getBoundingBoxHeightScale(Entity e) { return getBoundingBoxHeightScale(e, 1.0F); }
    public static float getBoundingBoxHeightScale(Entity e, float d) { return getTypedScale(e, ScaleTypes.HITBOX_HEIGHT, d); }
    public static float getEyeHeightScale(Entity e) { return getEyeHeightScale(e, 1.0F); }
    public static float getEyeHeightScale(Entity e, float d) { return getTypedScale(e, ScaleTypes.EYE_HEIGHT, d); }
    public static float getMotionScale(Entity e) { return getMotionScale(e, 1.0F); }
    public static float getMotionScale(Entity e, float d) { return gated(PehkuiConfig.COMMON.scaledMotion::get, e, ScaleTypes.MOTION, d); }
    public static float getBlockReachScale(Entity e, float d) { return gated(PehkuiConfig.COMMON.scaledReach::get, e, ScaleTypes.BLOCK_REACH, d); }
    public static float getEntityReachScale(Entity e, float d) { return gated(PehkuiConfig.COMMON.scaledReach::get, e, ScaleTypes.ENTITY_REACH, d); }
    public static float getAttackSpeedScale(Entity e, float d) { return getTypedScale(e, ScaleTypes.ATTACK_SPEED, d); }
    public static float getAttackScale(Entity e, float d) { return gated(PehkuiConfig.COMMON.scaledAttack::get, e, ScaleTypes.ATTACK, d); }
    public static float getDefenseScale(Entity e, float d) { return gated(PehkuiConfig.COMMON.scaledDefense::get, e, ScaleTypes.DEFENSE, d); }
    public static float getHealthScale(Entity e, float d) { return gated(PehkuiConfig.COMMON.scaledHealth::get, e, ScaleTypes.HEALTH, d); }
    public static float getDropScale(Entity e, float d) { return gated(PehkuiConfig.COMMON.scaledItemDrops::get, e, ScaleTypes.DROPS, d); }
    public static float getProjectileScale(Entity e, float d) { return gated(PehkuiConfig.COMMON.scaledProjectiles::get, e, ScaleTypes.PROJECTILES, d); }
    public static float getExplosionScale(Entity e, float d) { return gated(PehkuiConfig.COMMON.scaledExplosions::get, e, ScaleTypes.EXPLOSIONS, d); }
}
