/*
 * Gives each entity lazily built, per-type scale data that several threads can read at once.
 * pehkui_getScaleData first checks a fixed-size array cache, then a concurrent map, and builds
 * missing data only while holding the entity's monitor, storing the result in both the map and the
 * array. The array and the map are created by double-checked locking, so threads racing on first
 * use end up sharing one instance. A list of types under construction stops a type's construction
 * from asking for its own data again and recursing.
 */
package dev.muon.otherworld.mixin.compat.pehkui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import virtuoel.pehkui.api.ScaleData;
import virtuoel.pehkui.api.ScaleRegistries;
import virtuoel.pehkui.api.ScaleType;
import virtuoel.pehkui.util.PehkuiEntityExtensions;
import virtuoel.pehkui.util.ScaleCachingUtils;

@Mixin(value = Entity.class, remap = false)
public abstract class FastThreadSafeScaledEntityMixin implements PehkuiEntityExtensions {

    /**
     * Concurrent so that reads on the fast path need no lock; volatile so that a map published
     * inside the lock is seen by threads that read it outside the lock.
     */
    private volatile Map<ScaleType, ScaleData> pehkui_scaleTypes = new ConcurrentHashMap<>();

    // Types currently being constructed, to stop recursive construction of the same type
    @Unique
    private List<ScaleType> pehkui_constructingTypes = null;

    /**
     * @reason Thread-safe and optimized ScaleData access with lazy initialization
     */
    @Override
    public ScaleData pehkui_getScaleData(final ScaleType type) {
        // The array's length follows ScaleCachingUtils.CACHED, and only types that
        // ScaleCachingUtils maps to a slot ever land in it; all other types live only in the map.
        ScaleData[] scaleCache = pehkui_getScaleCache();

        if (scaleCache == null) {
            // Re-read inside the lock so that two threads that both saw null create only one
            // array, and the loser uses the winner's array.
            synchronized (this) {
                scaleCache = pehkui_getScaleCache();
                if (scaleCache == null) {
                    pehkui_setScaleCache(scaleCache = new ScaleData[ScaleCachingUtils.CACHED.length]);
                }
            }
        }

        ScaleData cached = ScaleCachingUtils.getCachedData(scaleCache, type);
        if (cached != null) {
            return cached;
        }

        final Map<ScaleType, ScaleData> scaleTypes = pehkui_getScales();

        cached = scaleTypes.get(type);
        if (cached == null) {
            synchronized (this) {
                // The list is only non-empty while the lock holder is constructing, and the lock
                // is reentrant, so a hit here means this thread re-entered while building this
                // same type; null is returned instead of recursing.
                if (pehkui_constructingTypes != null && pehkui_constructingTypes.contains(type)) {
                    return null;
                }

                // Re-checked under the lock because another thread may have built and stored this
                // type between the unlocked get and acquiring the monitor.
                cached = scaleTypes.get(type);
                if (cached == null) {
                    if (pehkui_constructingTypes == null) {
                        pehkui_constructingTypes = new ArrayList<>(4);
                    }
                    pehkui_constructingTypes.add(type);

                    try {
                        cached = pehkui_constructScaleData(type);
                        scaleTypes.put(type, cached);
                        ScaleCachingUtils.setCachedData(pehkui_getScaleCache(), type, cached);
                    } finally {
                        // Removed in finally so that a construction that throws does not leave the
                        // type marked, which would make every later request for it return null.
                        pehkui_constructingTypes.remove(type);
                    }
                }
            }
        }

        return cached;
    }

    /**
     * @reason Thread-safe ScaleTypes map initialization
     */
    @Override
    public Map<ScaleType, ScaleData> pehkui_getScales() {
        Map<ScaleType, ScaleData> scaleTypes = pehkui_scaleTypes;
        if (scaleTypes == null) {
            synchronized (this) {
                scaleTypes = pehkui_scaleTypes;
                if (scaleTypes == null) {
                    pehkui_scaleTypes = scaleTypes = new ConcurrentHashMap<>();
                    // Fills the new map by requesting every registered type once, which constructs
                    // and caches each of them.
                    ScaleRegistries.SCALE_TYPES.values().forEach(this::pehkui_getScaleData);
                }
            }
        }
        return scaleTypes;
    }

}
