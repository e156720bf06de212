/*
 * Hooks the return of each PowerContainer method that changes or reloads the owner's powers, then
 * drops the owner's PowerPresenceCache entry so the next lookup recomputes it. addPower and
 * removeAllPowersFromSource invalidate only when they report a change; the other hooks always
 * invalidate.
 */
package dev.muon.otherworld.mixin.compat.apoli;

import com.google.common.collect.Multimap;

import dev.muon.otherworld.power.PowerPresenceCache;

import io.github.edwinmindcraft.apoli.common.component.PowerContainer;

import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Invalidates the power presence cache when the container's power list changes.
 */
@Mixin(value = PowerContainer.class, remap = false)
public abstract class PowerContainerMixin {
    /**
     * The entity this container belongs to; its cache entry is the one that gets invalidated.
     */
    @Shadow
    @Final
    private LivingEntity owner;

    @Unique
    private void otherworld$invalidateCache() {
        // A null owner gives no entity to key the cache by, so nothing is invalidated.
        if (owner != null) {
            PowerPresenceCache.invalidate(owner);
        }
    }

    @Inject(method = "addPower(Lnet/minecraft/resources/ResourceKey;Lnet/minecraft/resources/ResourceLocation;)Z", at = @At("RETURN"))
    private void onAddPower(ResourceKey<?> key, ResourceLocation source, CallbackInfoReturnable<Boolean> cir) {
        // A false return means no power was added, so the cache stays valid.
        if (cir.getReturnValueZ()) {
            otherworld$invalidateCache();
        }
    }

    @Inject(method = "removePower(Lnet/minecraft/resources/ResourceKey;Lnet/minecraft/resources/ResourceLocation;)V", at = @At("RETURN"))
    private void onRemovePower(ResourceKey<?> key, ResourceLocation source, CallbackInfo ci) {
        // removePower returns nothing, so invalidation runs on every call, whether or not a power
        // was removed.
        otherworld$invalidateCache();
    }

    @Inject(method = "removeAllPowersFromSource", at = @At("RETURN"))
    private void onRemoveAllPowersFromSource(ResourceLocation source, CallbackInfoReturnable<Integer> cir) {
        // Zero removed powers leaves the cache valid; a source with three powers returns 3 and
        // invalidates.
        if (cir.getReturnValueI() > 0) {
            otherworld$invalidateCache();
        }
    }

    @Inject(method = "rebuildCache", at = @At("RETURN"))
    private void onRebuildCache(CallbackInfo ci) {
        otherworld$invalidateCache();
    }

    @Inject(method = "rebuildFactoryAccessCache", at = @At("RETURN"))
    private void onRebuildFactoryAccessCache(CallbackInfo ci) {
        otherworld$invalidateCache();
    }

    /**
     * The cache entry is dropped after every NBT read, whatever the value of fromDataLoad.
     */
    @Inject(method = "readNbt", at = @At("RETURN"))
    private void onReadNbt(CompoundTag nbt, boolean fromDataLoad, CallbackInfo ci) {
        otherworld$invalidateCache();
    }

    /**
     * Invalidates after every call, whatever the source and data maps contained.
     */
    @Inject(method = "handle", at = @At("RETURN"))
    private void onHandle(Multimap<ResourceLocation, ResourceLocation> sources, Map<ResourceLocation, CompoundTag> cache, CallbackInfo ci) {
        otherworld$invalidateCache();
    }
}
