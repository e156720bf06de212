// Stand-in for Pehkui (written from otherworld's calls).
package virtuoel.pehkui.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.world.entity.Entity;
import virtuoel.pehkui.util.PehkuiEntityExtensions;

/** A kind of scale (width, height, reach...); each entity has one ScaleData per type. */
public class ScaleType {
    private static final Map<Entity, Map<ScaleType, ScaleData>> DATA = new WeakHashMap<>();

    private final float defaultBaseScale;
    private final Collection<ScaleEventCallback> preTick = new ArrayList<>(), postTick = new ArrayList<>();

    public ScaleType(float defaultBaseScale) { this.defaultBaseScale = defaultBaseScale; }

    public float getDefaultBaseScale() { return defaultBaseScale; }
    public Collection<ScaleEventCallback> getPreTickEvent() { return preTick; }
    public Collection<ScaleEventCallback> getPostTickEvent() { return postTick; }

    /** The entity's data for this type, made on first use. */
    public ScaleData getScaleData(Entity entity) {
        if (entity instanceof PehkuiEntityExtensions ext) return ext.pehkui_getScaleData(this);
        synchronized (DATA) {
            return DATA.computeIfAbsent(entity, e -> new HashMap<>()).computeIfAbsent(this, t -> new ScaleData(t, entity));
        }
    }
}
