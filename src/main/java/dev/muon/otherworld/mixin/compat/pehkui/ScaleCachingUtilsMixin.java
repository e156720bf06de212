/*
 * Replaces the cache helpers with a fixed mapping of nine scale types to array slots 0 through 8,
 * compared by reference. getCachedData and setCachedData assign the same slot to each type, and
 * ScaleUtilsMixin reads the same slot numbers directly, so all three lists must stay in step. A
 * type outside these nine reads as null and is ignored on write, so callers fall back to the
 * per-entity map for it. The array must have at least nine entries or the higher slots throw.
 */
package dev.muon.otherworld.mixin.compat.pehkui;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

import virtuoel.pehkui.api.ScaleData;
import virtuoel.pehkui.api.ScaleType;
import virtuoel.pehkui.api.ScaleTypes;
import virtuoel.pehkui.util.ScaleCachingUtils;

@Mixin(value = ScaleCachingUtils.class, remap = false)
public class ScaleCachingUtilsMixin {

    /**
     * @reason Optimized cache lookup
     */
    @Overwrite
    public static ScaleData getCachedData(ScaleData[] cache, ScaleType type) {
        // A null array reads as a miss instead of throwing, so the caller goes on to the map
        // lookup.
        if (cache == null) return null;

        if (type == ScaleTypes.INTERACTION_BOX_WIDTH) {
            return cache[0];
        } else if (type == ScaleTypes.INTERACTION_BOX_HEIGHT) {
            return cache[1];
        } else if (type == ScaleTypes.MOTION) {
            return cache[2];
        } else if (type == ScaleTypes.BASE) {
            return cache[3];
        } else if (type == ScaleTypes.HEIGHT) {
            return cache[4];
        } else if (type == ScaleTypes.EYE_HEIGHT) {
            return cache[5];
        } else if (type == ScaleTypes.STEP_HEIGHT) {
            return cache[6];
        } else if (type == ScaleTypes.HITBOX_WIDTH) {
            return cache[7];
        } else if (type == ScaleTypes.WIDTH) {
            return cache[8];
        }
        return null;
    }

    /**
     * @reason Optimized cache storage
     */
    @Overwrite
    public static void setCachedData(ScaleData[] cache, ScaleType type, ScaleData data) {
        // With no array yet, the write is dropped; the data is still reachable through the map.
        if (cache == null) return;

        if (type == ScaleTypes.INTERACTION_BOX_WIDTH) {
            cache[0] = data;
        } else if (type == ScaleTypes.INTERACTION_BOX_HEIGHT) {
            cache[1] = data;
        } else if (type == ScaleTypes.MOTION) {
            cache[2] = data;
        } else if (type == ScaleTypes.BASE) {
            cache[3] = data;
        } else if (type == ScaleTypes.HEIGHT) {
            cache[4] = data;
        } else if (type == ScaleTypes.EYE_HEIGHT) {
            cache[5] = data;
        } else if (type == ScaleTypes.STEP_HEIGHT) {
            cache[6] = data;
        } else if (type == ScaleTypes.HITBOX_WIDTH) {
            cache[7] = data;
        } else if (type == ScaleTypes.WIDTH) {
            cache[8] = data;
        }
    }

}
