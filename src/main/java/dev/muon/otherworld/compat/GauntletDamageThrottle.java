/*
 * Limits repeated hits on each entity: recordHit stores the current tick under the target's UUID,
 * and shouldSkip reports whether a later call on that target is within COOLDOWN_TICKS of it. The
 * map is static, so all callers share one cooldown per target.
 */
package dev.muon.otherworld.compat;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;

public final class GauntletDamageThrottle {
    static final int COOLDOWN_TICKS = 10;

    private static final Map<UUID, Long> lastHitTick = new ConcurrentHashMap<>();

    public static boolean shouldSkip(Entity target) {
        long currentTick = target.m_9236_().m_46467_();
        Long lastTick = lastHitTick.get(target.m_20148_());
        // Last hit at tick 100: tick 109 gives 9 < 10 and skips, tick 110 is allowed, and a target
        // with no entry is never skipped.
        return lastTick != null && currentTick - lastTick < COOLDOWN_TICKS;
    }

    public static void recordHit(Entity target) {
        lastHitTick.put(target.m_20148_(), target.m_9236_().m_46467_());
        cleanupIfNeeded();
    }

    // Drops every entry once the map grows past its size bound.
    private static void cleanupIfNeeded() {
        if (lastHitTick.size() > 200) {
            lastHitTick.clear();
        }
    }
}
