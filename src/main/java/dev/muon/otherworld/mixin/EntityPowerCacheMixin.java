/*
 * Adds a per-entity slot on Entity that holds its power presence cache, read and replaced through
 * the PowerCacheAccess getter and setter.
 */
package dev.muon.otherworld.mixin;

import dev.muon.otherworld.power.PowerCacheAccess;
import dev.muon.otherworld.power.PowerPresenceCache;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Extends Entity to store its power presence cache.
 */
@Mixin(Entity.class)
public class EntityPowerCacheMixin implements PowerCacheAccess {

    /**
     * Volatile, so a cache set on one thread is seen by readers on another; null until the setter
     * is first called.
     */
    @Unique
    private volatile PowerPresenceCache.EntityPowerCache otherworld$powerCache;

    @Override
    public PowerPresenceCache.EntityPowerCache otherworld$getPowerCache() {
        return otherworld$powerCache;
    }

    @Override
    public void otherworld$setPowerCache(PowerPresenceCache.EntityPowerCache cache) {
        otherworld$powerCache = cache;
    }
}
