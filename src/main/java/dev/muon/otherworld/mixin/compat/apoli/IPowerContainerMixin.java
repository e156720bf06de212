/*
 * Routes four static IPowerContainer lookups through PowerPresenceCache before the originals run.
 * For any non-null entity, hasPower is answered entirely from the cache. The two getPowers
 * variants return an empty immutable list, and modify returns the base value, only when the cache
 * says they can be skipped; otherwise the original runs. A null entity always falls through to the
 * original code.
 */
package dev.muon.otherworld.mixin.compat.apoli;

import com.google.common.collect.ImmutableList;

import dev.muon.otherworld.power.PowerPresenceCache;

import io.github.edwinmindcraft.apoli.api.IDynamicFeatureConfiguration;
import io.github.edwinmindcraft.apoli.api.component.IPowerContainer;
import io.github.edwinmindcraft.apoli.api.power.IValueModifyingPower;
import io.github.edwinmindcraft.apoli.api.power.configuration.ConfiguredPower;
import io.github.edwinmindcraft.apoli.api.power.factory.PowerFactory;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = IPowerContainer.class, remap = false)
public interface IPowerContainerMixin {

    @SuppressWarnings("UnresolvedMixinReference")
    @Inject(
        method = {"hasPower(Lnet/minecraft/world/entity/Entity;Lio/github/edwinmindcraft/apoli/api/power/factory/PowerFactory;)Z"},
        at = @At("HEAD"),
        cancellable = true
    )
    private static <T extends IDynamicFeatureConfiguration, F extends PowerFactory<T>> void otherworld$cachedHasPower(
        Entity entity,
        F powerFactory,
        CallbackInfoReturnable<Boolean> cir) {
        // Unlike the other hooks, this one always cancels for a non-null entity, so the cache's
        // hasPower answer fully replaces the original lookup.
        if (entity != null) {
            cir.setReturnValue(PowerPresenceCache.hasPower(entity, powerFactory));
        }
    }

    @SuppressWarnings("UnresolvedMixinReference")
    @Inject(
        method = {"getPowers(Lnet/minecraft/world/entity/Entity;Lio/github/edwinmindcraft/apoli/api/power/factory/PowerFactory;)Ljava/util/List;"},
        at = @At("HEAD"),
        cancellable = true
    )
    private static <T extends IDynamicFeatureConfiguration, F extends PowerFactory<T>> void otherworld$cachedGetPowers(
        Entity entity,
        F powerFactory,
        CallbackInfoReturnable<List<Holder<ConfiguredPower<T, F>>>> cir) {
        // An absent factory means there are no matching holders, so an empty list is returned;
        // when the factory is present, the original builds the real list.
        if (entity != null && !PowerPresenceCache.hasPresence(entity, powerFactory)) {
            cir.setReturnValue(ImmutableList.of());
        }
    }

    @SuppressWarnings("UnresolvedMixinReference")
    @Inject(
        method = {"getPowers(Lnet/minecraft/world/entity/Entity;Lio/github/edwinmindcraft/apoli/api/power/factory/PowerFactory;Ljava/util/function/Predicate;)Ljava/util/List;"},
        at = @At("HEAD"),
        cancellable = true
    )
    private static <T extends IDynamicFeatureConfiguration, F extends PowerFactory<T>> void otherworld$cachedGetPowersFiltered(
        Entity entity,
        F powerFactory,
        Predicate<Holder<ConfiguredPower<T, F>>> power,
        CallbackInfoReturnable<List<Holder<ConfiguredPower<T, F>>>> cir) {
        // The predicate is never consulted when the factory is absent, since filtering no holders
        // still yields an empty list.
        if (entity != null && !PowerPresenceCache.hasPresence(entity, powerFactory)) {
            cir.setReturnValue(ImmutableList.of());
        }
    }

    @SuppressWarnings("UnresolvedMixinReference")
    @Inject(
        method = {"modify(Lnet/minecraft/world/entity/Entity;Lio/github/edwinmindcraft/apoli/api/power/factory/PowerFactory;DLjava/util/function/Predicate;Ljava/util/function/Consumer;)D"},
        at = @At("HEAD"),
        cancellable = true
    )
    private static <T extends IDynamicFeatureConfiguration, F extends PowerFactory<T> & IValueModifyingPower<T>> void otherworld$cachedModify(
        Entity entity,
        F powerFactory,
        double baseValue,
        Predicate<Holder<ConfiguredPower<T, F>>> power,
        Consumer<Holder<ConfiguredPower<T, F>>> powerAction,
        CallbackInfoReturnable<Double> cir) {
        // Returning baseValue unchanged means no modifier is applied and powerAction is not
        // invoked. canSkipModify decides this, not hasPresence.
        if (entity != null && PowerPresenceCache.canSkipModify(entity, powerFactory)) {
            cir.setReturnValue(baseValue);
        }
    }
}
