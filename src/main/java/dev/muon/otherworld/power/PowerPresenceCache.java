/*
 * Memoizes, per entity, whether each power factory has any powers in that entity's power
 * container, so repeated checks avoid rescanning it. The entry is stored on the entity itself
 * through PowerCacheAccess and created lazily on the first query. When no container resolves,
 * nothing is stored and each query returns its fallback value. Every public query goes through
 * getOrCreateEntry and then resolvePresence, which fills the map on the first lookup of a factory.
 * invalidate drops the whole entry so the next query rebuilds it against a freshly resolved
 * container.
 */
package dev.muon.otherworld.power;

import io.github.edwinmindcraft.apoli.api.IDynamicFeatureConfiguration;
import io.github.edwinmindcraft.apoli.api.component.IPowerContainer;
import io.github.edwinmindcraft.apoli.api.power.factory.PowerFactory;
import io.github.edwinmindcraft.apoli.common.registry.ApoliPowers;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public final class PowerPresenceCache {

    public static final class EntityPowerCache {
        /**
         * Maps each factory to whether getPowers(factory, true) was non-empty when first asked; a
         * result stays until invalidate discards the whole entry.
         */
        final ConcurrentHashMap<PowerFactory<?>, Boolean> presenceMap = new ConcurrentHashMap<>();
        final IPowerContainer containerRef;

        EntityPowerCache(IPowerContainer containerRef) {
            this.containerRef = containerRef;
        }
    }

    @Nullable
    private static PowerPresenceCache.EntityPowerCache getOrCreateEntry(Entity entity) {
        PowerPresenceCache.EntityPowerCache cache = ((PowerCacheAccess) entity).otherworld$getPowerCache();
        if (cache != null) return cache;

        IPowerContainer container = IPowerContainer.get(entity).resolve().orElse(null);
        // With no container nothing is cached, so the lookup is retried on every call.
        if (container == null) return null;

        cache = new PowerPresenceCache.EntityPowerCache(container);
        ((PowerCacheAccess) entity).otherworld$setPowerCache(cache);
        return cache;
    }

    private static boolean resolvePresence(PowerPresenceCache.EntityPowerCache entry, PowerFactory<?> factory) {
        Boolean cached = entry.presenceMap.get(factory);
        if (cached != null) return cached;
        boolean present = !entry.containerRef.getPowers((PowerFactory) factory, true).isEmpty();
        entry.presenceMap.put(factory, present);
        return present;
    }

    @Nullable
    public static IPowerContainer getContainer(Entity entity) {
        PowerPresenceCache.EntityPowerCache entry = getOrCreateEntry(entity);
        return entry != null ? entry.containerRef : null;
    }

    public static boolean hasPresence(Entity entity, PowerFactory<?> factory) {
        PowerPresenceCache.EntityPowerCache entry = getOrCreateEntry(entity);
        if (entry == null) return false;
        return resolvePresence(entry, factory);
    }

    public static boolean canSkipModify(Entity entity, PowerFactory<?> targetFactory) {
        PowerPresenceCache.EntityPowerCache entry = getOrCreateEntry(entity);
        // No container counts as skippable; otherwise skip only when neither the target factory
        // nor the attribute-transfer factory has any power.
        if (entry == null) return true;
        if (resolvePresence(entry, targetFactory)) return false;
        return !resolvePresence(entry, ApoliPowers.ATTRIBUTE_MODIFY_TRANSFER.get());
    }

    public static <T extends IDynamicFeatureConfiguration, F extends PowerFactory<T>>
    boolean hasPower(Entity entity, F factory) {
        PowerPresenceCache.EntityPowerCache entry = getOrCreateEntry(entity);
        if (entry == null) return false;
        // The cached check rejects absent factories quickly; a present one is still confirmed
        // against the live container.
        if (!resolvePresence(entry, factory)) return false;
        return entry.containerRef.hasPower(factory);
    }

    public static void invalidate(Entity entity) {
        ((PowerCacheAccess) entity).otherworld$setPowerCache(null);
    }
}
