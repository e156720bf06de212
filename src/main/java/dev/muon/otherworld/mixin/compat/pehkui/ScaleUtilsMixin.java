/*
 * Replaces Pehkui's scale helper functions with versions that try the entity's scale array before
 * the typed lookup. Getters for the cached types read their slot directly, using the same slot
 * numbers as ScaleCachingUtilsMixin, and fall back to the type's getScaleData when the entity has
 * no array or the slot is empty. Types without a slot go through getTypedScale, whose type chain
 * finds no slot for them and reaches the same fallback. Config-gated getters return the type's
 * default base scale when their option is off. tickScale skips idle data whose type has no tick
 * callbacks.
 */
package dev.muon.otherworld.mixin.compat.pehkui;

import java.util.Collection;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

import virtuoel.pehkui.api.PehkuiConfig;
import virtuoel.pehkui.api.ScaleData;
import virtuoel.pehkui.api.ScaleEventCallback;
import virtuoel.pehkui.api.ScaleType;
import virtuoel.pehkui.api.ScaleTypes;
import virtuoel.pehkui.util.PehkuiEntityExtensions;
import virtuoel.pehkui.util.ScaleUtils;

@Mixin(value = ScaleUtils.class, remap = false)
public class ScaleUtilsMixin {

    /**
     * @reason Skips ticking of idle scale data whose type has no tick callbacks
     */
    @Overwrite
    public static void tickScale(ScaleData data) {
        // The cast succeeds because ScaleDataAccessor is mixed into ScaleData.
        ScaleDataAccessor accessor = (ScaleDataAccessor) data;

        // Same idle test as ScaleDataMixin, plus both callback lists must be empty, so idle data
        // that has listeners still runs its callbacks. Example: base, prev, initial and target all
        // 1.0, ticks 0 and no callbacks returns at once.
        if (accessor.getBaseScaleField() == accessor.getTargetScaleField() &&
                accessor.getPrevBaseScaleField() == accessor.getBaseScaleField() &&
                accessor.getInitialScaleField() == accessor.getTargetScaleField() &&
                accessor.getScaleTicksField() == 0 &&
                data.getScaleType().getPreTickEvent().isEmpty() &&
                data.getScaleType().getPostTickEvent().isEmpty()) {
            return;
        }

        final ScaleType type = data.getScaleType();
        final Collection<ScaleEventCallback> pre = type.getPreTickEvent();

        // The isEmpty check avoids creating an iterator when there are no callbacks.
        if (!pre.isEmpty()) {
            for (final ScaleEventCallback s : pre) {
                s.onEvent(data);
            }
        }

        // Pre callbacks run before the tick and post callbacks after it, so listeners see the data
        // before and after its update.
        data.tick();

        final Collection<ScaleEventCallback> post = type.getPostTickEvent();

        if (!post.isEmpty()) {
            for (final ScaleEventCallback s : post) {
                s.onEvent(data);
            }
        }
    }

    /**
     * @reason Reads cached scale data before the map lookup
     */
    @Overwrite
    public static float getTypedScale(final Entity entity, final ScaleType type, final float tickDelta) {
        // A null entity yields the type's own default base scale, whereas the dedicated getters
        // below return 1.0 for null.
        if (entity == null) return type.getDefaultBaseScale();

        // Entities that do not implement the extension go straight to the typed lookup.
        if (entity instanceof PehkuiEntityExtensions ext) {
            final ScaleData[] cache = ext.pehkui_getScaleCache();
            if (cache != null) {
                ScaleData data = null;
                // Slot order must match ScaleCachingUtilsMixin. Types such as HITBOX_HEIGHT or
                // BLOCK_REACH match no branch, so data stays null and the fallback runs.
                if (type == ScaleTypes.INTERACTION_BOX_WIDTH) {
                    data = cache[0];
                } else if (type == ScaleTypes.INTERACTION_BOX_HEIGHT) {
                    data = cache[1];
                } else if (type == ScaleTypes.MOTION) {
                    data = cache[2];
                } else if (type == ScaleTypes.BASE) {
                    data = cache[3];
                } else if (type == ScaleTypes.HEIGHT) {
                    data = cache[4];
                } else if (type == ScaleTypes.EYE_HEIGHT) {
                    data = cache[5];
                } else if (type == ScaleTypes.STEP_HEIGHT) {
                    data = cache[6];
                } else if (type == ScaleTypes.HITBOX_WIDTH) {
                    data = cache[7];
                } else if (type == ScaleTypes.WIDTH) {
                    data = cache[8];
                }

                // A null slot means that type's data has not yet been placed in the array, even
                // though the array exists.
                if (data != null) {
                    return data.getScale(tickDelta);
                }
            }
        }
        // Reached when there is no extension, no array, no slot for the type, or an empty slot.
        return type.getScaleData(entity).getScale(tickDelta);
    }

    /**
     * @reason Reads the cached scale data directly
     */
    @Overwrite
    public static float getInteractionBoxHeightScale(final Entity entity) {
        // Entity null gives 1.0 regardless of the type's configured default.
        if (entity == null) return 1.0F;

        if (entity instanceof PehkuiEntityExtensions ext) {
            final ScaleData[] cache = ext.pehkui_getScaleCache();
            // Slot 1 is INTERACTION_BOX_HEIGHT. Both the array and the slot are checked, because
            // the array can exist before this type's data is stored.
            if (cache != null && cache[1] != null) {
                return cache[1].getScale(1.0F);
            }
        }
        return ScaleTypes.INTERACTION_BOX_HEIGHT.getScaleData(entity).getScale(1.0F);
    }

    /**
     * @reason Reads the cached scale data directly
     */
    @Overwrite
    public static float getInteractionBoxHeightScale(final Entity entity, final float tickDelta) {
        // Same path as the overload without a delta, but tickDelta is passed to getScale instead
        // of 1.0.
        if (entity == null) return 1.0F;

        if (entity instanceof PehkuiEntityExtensions ext) {
            final ScaleData[] cache = ext.pehkui_getScaleCache();
            if (cache != null && cache[1] != null) {
                return cache[1].getScale(tickDelta);
            }
        }
        return ScaleTypes.INTERACTION_BOX_HEIGHT.getScaleData(entity).getScale(tickDelta);
    }

    /**
     * @reason Reads the cached scale data directly
     */
    @Overwrite
    public static float getInteractionBoxWidthScale(final Entity entity) {
        if (entity == null) return 1.0F;

        if (entity instanceof PehkuiEntityExtensions ext) {
            final ScaleData[] cache = ext.pehkui_getScaleCache();
            // Slot 0 is INTERACTION_BOX_WIDTH.
            if (cache != null && cache[0] != null) {
                return cache[0].getScale(1.0F);
            }
        }
        return ScaleTypes.INTERACTION_BOX_WIDTH.getScaleData(entity).getScale(1.0F);
    }

    /**
     * @reason Reads the cached scale data directly
     */
    @Overwrite
    public static float getInteractionBoxWidthScale(final Entity entity, final float tickDelta) {
        if (entity == null) return 1.0F;

        if (entity instanceof PehkuiEntityExtensions ext) {
            final ScaleData[] cache = ext.pehkui_getScaleCache();
            if (cache != null && cache[0] != null) {
                return cache[0].getScale(tickDelta);
            }
        }
        return ScaleTypes.INTERACTION_BOX_WIDTH.getScaleData(entity).getScale(tickDelta);
    }

    /**
     * @reason Reads the cached scale data directly
     */
    @Overwrite
    public static float getBoundingBoxWidthScale(final Entity entity) {
        if (entity == null) return 1.0F;

        if (entity instanceof PehkuiEntityExtensions ext) {
            final ScaleData[] cache = ext.pehkui_getScaleCache();
            // Slot 7 is HITBOX_WIDTH, which supplies the bounding-box width scale.
            if (cache != null && cache[7] != null) {
                return cache[7].getScale(1.0F);
            }
        }
        return ScaleTypes.HITBOX_WIDTH.getScaleData(entity).getScale(1.0F);
    }

    /**
     * @reason Reads the cached scale data directly
     */
    @Overwrite
    public static float getBoundingBoxWidthScale(final Entity entity, final float tickDelta) {
        if (entity == null) return 1.0F;

        if (entity instanceof PehkuiEntityExtensions ext) {
            final ScaleData[] cache = ext.pehkui_getScaleCache();
            // Same slot 7 read as above, with the given tickDelta.
            if (cache != null && cache[7] != null) {
                return cache[7].getScale(tickDelta);
            }
        }
        return ScaleTypes.HITBOX_WIDTH.getScaleData(entity).getScale(tickDelta);
    }

    /**
     * @reason Uses the cached typed scale lookup
     */
    @Overwrite
    public static float getBoundingBoxHeightScale(final Entity entity) {
        // HITBOX_HEIGHT has no slot in the array, so this goes through getTypedScale and ends in
        // the typed lookup; for a null entity it returns the type default, not 1.0.
        return getTypedScale(entity, ScaleTypes.HITBOX_HEIGHT, 1.0F);
    }

    /**
     * @reason Uses the cached typed scale lookup
     */
    @Overwrite
    public static float getBoundingBoxHeightScale(final Entity entity, final float tickDelta) {
        return getTypedScale(entity, ScaleTypes.HITBOX_HEIGHT, tickDelta);
    }

    /**
     * @reason Reads the cached scale data directly
     */
    @Overwrite
    public static float getEyeHeightScale(final Entity entity) {
        if (entity == null) return 1.0F;
        if (entity instanceof PehkuiEntityExtensions ext) {
            final ScaleData[] cache = ext.pehkui_getScaleCache();
            // Slot 5 is EYE_HEIGHT.
            if (cache != null && cache[5] != null) {
                return cache[5].getScale(1.0F);
            }
        }
        return ScaleTypes.EYE_HEIGHT.getScaleData(entity).getScale(1.0F);
    }

    /**
     * @reason Reads the cached scale data directly
     */
    @Overwrite
    public static float getEyeHeightScale(final Entity entity, final float tickDelta) {
        if (entity == null) return 1.0F;
        if (entity instanceof PehkuiEntityExtensions ext) {
            final ScaleData[] cache = ext.pehkui_getScaleCache();
            // Same slot 5 read, with tickDelta passed through.
            if (cache != null && cache[5] != null) {
                return cache[5].getScale(tickDelta);
            }
        }
        return ScaleTypes.EYE_HEIGHT.getScaleData(entity).getScale(tickDelta);
    }

    /**
     * @reason Reads the cached scale data directly
     */
    @Overwrite
    public static float getMotionScale(final Entity entity, final float tickDelta) {
        // The config check comes before the null check, so with scaledMotion off even a null
        // entity gets the motion default instead of 1.0.
        if (!PehkuiConfig.COMMON.scaledMotion.get()) {
            return ScaleTypes.MOTION.getDefaultBaseScale();
        }
        if (entity == null) return 1.0F;

        if (entity instanceof PehkuiEntityExtensions ext) {
            final ScaleData[] cache = ext.pehkui_getScaleCache();
            // Slot 2 is MOTION.
            if (cache != null && cache[2] != null) {
                return cache[2].getScale(tickDelta);
            }
        }
        return ScaleTypes.MOTION.getScaleData(entity).getScale(tickDelta);
    }

    /**
     * @reason Delegates to the tick delta overload
     */
    @Overwrite
    public static float getMotionScale(final Entity entity) {
        // Delta 1.0 matches what the other getters without a delta use.
        return getMotionScale(entity, 1.0F);
    }

    /**
     * @reason Uses the cached typed scale lookup
     */
    @Overwrite
    public static float getBlockReachScale(final Entity entity, final float tickDelta) {
        // With scaledReach off the default base scale is returned without consulting the entity;
        // BLOCK_REACH has no slot, so the enabled path ends in the typed lookup.
        return PehkuiConfig.COMMON.scaledReach.get()
                ? getTypedScale(entity, ScaleTypes.BLOCK_REACH, tickDelta)
                : ScaleTypes.BLOCK_REACH.getDefaultBaseScale();
    }

    /**
     * @reason Uses the cached typed scale lookup
     */
    @Overwrite
    public static float getEntityReachScale(final Entity entity, final float tickDelta) {
        // Shares the scaledReach option with block reach, so one setting controls both.
        return PehkuiConfig.COMMON.scaledReach.get()
                ? getTypedScale(entity, ScaleTypes.ENTITY_REACH, tickDelta)
                : ScaleTypes.ENTITY_REACH.getDefaultBaseScale();
    }

    /**
     * @reason Uses the cached typed scale lookup
     */
    @Overwrite
    public static float getAttackSpeedScale(final Entity entity, final float tickDelta) {
        // Attack speed has no config option here, so it is always scaled.
        return getTypedScale(entity, ScaleTypes.ATTACK_SPEED, tickDelta);
    }

    /**
     * @reason Uses the cached typed scale lookup
     */
    @Overwrite
    public static float getAttackScale(final Entity entity, final float tickDelta) {
        // With scaledAttack off, ATTACK's default base scale is returned regardless of entity.
        return PehkuiConfig.COMMON.scaledAttack.get()
                ? getTypedScale(entity, ScaleTypes.ATTACK, tickDelta)
                : ScaleTypes.ATTACK.getDefaultBaseScale();
    }

    /**
     * @reason Uses the cached typed scale lookup
     */
    @Overwrite
    public static float getDefenseScale(final Entity entity, final float tickDelta) {
        // Same shape: scaledDefense off returns DEFENSE's default, otherwise the typed lookup.
        return PehkuiConfig.COMMON.scaledDefense.get()
                ? getTypedScale(entity, ScaleTypes.DEFENSE, tickDelta)
                : ScaleTypes.DEFENSE.getDefaultBaseScale();
    }

    /**
     * @reason Uses the cached typed scale lookup
     */
    @Overwrite
    public static float getHealthScale(final Entity entity, final float tickDelta) {
        // With scaledHealth off, HEALTH's default base scale is returned.
        return PehkuiConfig.COMMON.scaledHealth.get()
                ? getTypedScale(entity, ScaleTypes.HEALTH, tickDelta)
                : ScaleTypes.HEALTH.getDefaultBaseScale();
    }

    /**
     * @reason Uses the cached typed scale lookup
     */
    @Overwrite
    public static float getDropScale(final Entity entity, final float tickDelta) {
        // DROPS has no slot in the array, so the enabled path always falls through to
        // getScaleData.
        return PehkuiConfig.COMMON.scaledItemDrops.get()
                ? getTypedScale(entity, ScaleTypes.DROPS, tickDelta)
                : ScaleTypes.DROPS.getDefaultBaseScale();
    }

    /**
     * @reason Uses the cached typed scale lookup
     */
    @Overwrite
    public static float getProjectileScale(final Entity entity, final float tickDelta) {
        // scaledProjectiles off returns PROJECTILES' default base scale.
        return PehkuiConfig.COMMON.scaledProjectiles.get()
                ? getTypedScale(entity, ScaleTypes.PROJECTILES, tickDelta)
                : ScaleTypes.PROJECTILES.getDefaultBaseScale();
    }

    /**
     * @reason Uses the cached typed scale lookup
     */
    @Overwrite
    public static float getExplosionScale(final Entity entity, final float tickDelta) {
        // scaledExplosions off returns EXPLOSIONS' default; otherwise the typed lookup, which has
        // no slot for this type.
        return PehkuiConfig.COMMON.scaledExplosions.get()
                ? getTypedScale(entity, ScaleTypes.EXPLOSIONS, tickDelta)
                : ScaleTypes.EXPLOSIONS.getDefaultBaseScale();
    }
}
