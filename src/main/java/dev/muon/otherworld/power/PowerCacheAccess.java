/*
 * Lets an entity hold its own presence cache; setting null discards it.
 */
package dev.muon.otherworld.power;

import org.jetbrains.annotations.Nullable;

public interface PowerCacheAccess {
    @Nullable
    PowerPresenceCache.EntityPowerCache otherworld$getPowerCache();

    void otherworld$setPowerCache(@Nullable PowerPresenceCache.EntityPowerCache cache);
}
