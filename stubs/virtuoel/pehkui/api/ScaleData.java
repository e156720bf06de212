// Stand-in for Pehkui (written from otherworld's calls).
package virtuoel.pehkui.api;

import net.minecraft.world.entity.Entity;

/**
 * An entity's scale of one type. setScale applies at once; setTargetScale moves there over
 * the tick delay (20 ticks by default), one step per tick.
 */
public class ScaleData {
    private final ScaleType scaleType;
    private final Entity entity;
    private float cachedScale = Float.NaN;
    private float baseScale, prevBaseScale, initialScale, targetScale;
    private int scaleTicks, scaleTickDelay = 20;

    public ScaleData(ScaleType scaleType, Entity entity) {
        this.scaleType = scaleType;
        this.entity = entity;
        baseScale = prevBaseScale = initialScale = targetScale = scaleType.getDefaultBaseScale();
    }

    public ScaleType getScaleType() { return scaleType; }
    public Entity getEntity() { return entity; }

    public float getScale() { return getScale(1.0F); }

    /** The scale between the last tick's and the current one. */
    public float getScale(float delta) { return delta == 1.0F ? baseScale : prevBaseScale + (baseScale - prevBaseScale) * delta; }

    public void setScale(float scale) {
        baseScale = prevBaseScale = initialScale = targetScale = scale;
        scaleTicks = 0;
        cachedScale = Float.NaN;
    }


    public void setTargetScale(float target) {
        initialScale = baseScale;
        targetScale = target;
        scaleTicks = 0;
    }


    public void tick() {
        prevBaseScale = baseScale;
        if (baseScale != targetScale || initialScale != targetScale) {
            if (++scaleTicks >= scaleTickDelay) {
                baseScale = initialScale = targetScale;
                scaleTicks = 0;
            } else {
                baseScale = initialScale + (targetScale - initialScale) * scaleTicks / scaleTickDelay;
            }
        }
        cachedScale = Float.NaN;
    }
}
