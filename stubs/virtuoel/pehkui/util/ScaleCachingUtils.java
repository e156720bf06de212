// Stand-in for Pehkui (written from otherworld's calls).
package virtuoel.pehkui.util;

import virtuoel.pehkui.api.ScaleData;
import virtuoel.pehkui.api.ScaleType;
import virtuoel.pehkui.api.ScaleTypes;

/** Slots of an entity's scale cache, one per type in CACHED. */
public class ScaleCachingUtils {
    public static final ScaleType[] CACHED = {ScaleTypes.INTERACTION_BOX_WIDTH, ScaleTypes.INTERACTION_BOX_HEIGHT, ScaleTypes.MOTION,
            ScaleTypes.BASE, ScaleTypes.HEIGHT, ScaleTypes.EYE_HEIGHT, ScaleTypes.STEP_HEIGHT, ScaleTypes.HITBOX_WIDTH, ScaleTypes.WIDTH};

    private static int slot(ScaleType type) {
        for (int i = 0; i < CACHED.length; i++) if (CACHED[i] == type) return i;
        return -1;
    }

    public static ScaleData getCachedData(ScaleData[] cache, ScaleType type) {
        int i = slot(type);
        return cache == null || i < 0 ? null : cache[i];
    }

    public static void setCachedData(ScaleData[] cache, ScaleType type, ScaleData data) {
        int i = slot(type);
        if (cache != null && i >= 0) cache[i] = data;
    }
}
