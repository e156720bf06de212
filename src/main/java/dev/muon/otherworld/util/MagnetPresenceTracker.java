/*
 * Records, per level key, the last tick at which magnets were marked active. Levels that are not a
 * ServerLevel, or whose f_46443_ flag is set, always report true.
 */
package dev.muon.otherworld.util;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public final class MagnetPresenceTracker {

    private static final Map<ResourceKey<Level>, Long> lastActiveTick = new HashMap<>();

    public static void markActive(ServerLevel level) {
        lastActiveTick.put(level.m_46472_(), level.m_46467_());
    }

    public static boolean hasActiveMagnets(Level level) {
        if (level.f_46443_ || !(level instanceof ServerLevel sl)) return true;
        Long tick = lastActiveTick.get(sl.m_46472_());
        // Marked this tick or the previous one counts: marked at 100, true through 101, false at
        // 102.
        return tick != null && sl.m_46467_() - tick <= 1;
    }

    public static void clearLevel(ResourceKey<Level> dim) {
        lastActiveTick.remove(dim);
    }

    public static void clearAll() {
        lastActiveTick.clear();
    }
}
