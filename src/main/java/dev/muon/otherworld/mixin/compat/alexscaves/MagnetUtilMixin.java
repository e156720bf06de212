/*
 * Speeds up Alex's Caves magnet lookups in two ways. isPulledByMagnets returns false at once when
 * the level has no active magnets. Otherwise its results are kept in a per-tick map keyed by
 * entity id, filled when the method returns and cleared when the game time changes. In
 * tickMagnetism, the attracting-magnet query becomes one POI search that finds both magnet kinds.
 * The repelling positions are parked in a thread-local for the repelling-magnet call that follows,
 * so the two wrapped calls must run in that order on the same thread.
 */
package dev.muon.otherworld.mixin.compat.alexscaves;

import com.github.alexmodguy.alexscaves.server.block.poi.ACPOIRegistry;
import com.github.alexmodguy.alexscaves.server.entity.util.MagnetUtil;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.datafixers.util.Pair;

import dev.muon.otherworld.util.MagnetPresenceTracker;

import it.unimi.dsi.fastutil.ints.Int2BooleanOpenHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = MagnetUtil.class, remap = false)
public class MagnetUtilMixin {
    /**
     * Game time at which isPulledCache was last cleared; -1 never matches a real tick, so the
     * first call always clears.
     */
    @Unique private static long lastCacheTick = -1;
    /**
     * Maps entity id to its pulled flag for the tick in lastCacheTick; being static, one map is
     * shared by every caller.
     */
    @Unique private static final Int2BooleanOpenHashMap isPulledCache = new Int2BooleanOpenHashMap();
    /**
     * Holds the repelling positions found by optimizeAttractingMagnets until
     * optimizeRepellingMagnets takes and removes them.
     */
    @Unique private static final ThreadLocal<List<BlockPos>> repellingMagnetsCache = new ThreadLocal<>();

    /**
     * Short-circuits the call entirely if:
     * <ul>
     *     <li>There are no active magnets</li>
     *     <li>The value of a given entity is already cached for the current tick</li>
     * </ul>
     */
    @Inject(method = "isPulledByMagnets", at = @At("HEAD"), cancellable = true)
    private static void fastPathIsPulledByMagnets(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        Level level = entity.m_9236_();
        if (!MagnetPresenceTracker.hasActiveMagnets(level)) {
            cir.setReturnValue(false);
            return;
        }

        // A new game time empties the map and leaves the original to run; within the same tick, a
        // cached id returns its stored flag and cancels the original.
        long currentTick = level.m_46467_();
        if (lastCacheTick != currentTick) {
            isPulledCache.clear();
            lastCacheTick = currentTick;
        } else if (isPulledCache.containsKey(entity.m_19879_())) {
            cir.setReturnValue(isPulledCache.get(entity.m_19879_()));
        }
    }

    /**
     * Stores the result after calculating the value for a given entity.
     */
    @Inject(method = "isPulledByMagnets", at = @At("RETURN"))
    private static void cacheIsPulledByMagnets(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        // Re-checks for active magnets, so a result is stored only when magnets are present; the
        // value stored is the one the original method returned.
        if (MagnetPresenceTracker.hasActiveMagnets(entity.m_9236_())) {
            isPulledCache.put(entity.m_19879_(), cir.getReturnValueZ());
        }
    }

    /**
     * Optimizes magnet search by combining both queries into one.
     */
    @WrapOperation(method = "tickMagnetism",
        at = @At(value = "INVOKE", target = "Lcom/github/alexmodguy/alexscaves/server/entity/util/MagnetUtil;getNearbyAttractingMagnets(Lnet/minecraft/core/BlockPos;Lnet/minecraft/server/level/ServerLevel;I)Ljava/util/stream/Stream;"))
    private static Stream<BlockPos> optimizeAttractingMagnets(BlockPos pos, ServerLevel level, int range,
            Operation<Stream<BlockPos>> original) {

        // Matches either magnet type, so a single POI search covers what the two original queries
        // found separately.
        var combinedPredicate = (Predicate<Holder<PoiType>>)type ->
                type.m_203565_(ACPOIRegistry.ATTRACTING_MAGNETS.getKey()) ||
                        type.m_203565_(ACPOIRegistry.REPELLING_MAGNETS.getKey());

        // Every position is accepted and occupancy is ANY, so the only filtering is on the POI
        // type.
        Stream<Pair<Holder<PoiType>, BlockPos>> combinedStream = level.m_8904_().m_217983_(
                combinedPredicate,
                posFilter -> true, // position filter
                pos,
                range,
                PoiManager.Occupancy.ANY
        );

        var attractList = new ArrayList<BlockPos>();
        var repelList = new ArrayList<BlockPos>();

        // Any entry that is not attracting must be repelling, since the predicate admitted nothing
        // else.
        combinedStream.forEach(pair -> {
            if (pair.getFirst().m_203565_(ACPOIRegistry.ATTRACTING_MAGNETS.getKey())) {
                attractList.add(pair.getSecond());
            } else {
                repelList.add(pair.getSecond());
            }
        });

        // Any magnet found marks the level active for the isPulledByMagnets fast path. The
        // repelling list is stored even when empty, so the repelling call still skips its own
        // query.
        if (!attractList.isEmpty() || !repelList.isEmpty()) MagnetPresenceTracker.markActive(level);
        repellingMagnetsCache.set(repelList);
        return attractList.stream();
    }

    /**
     * Replaces a second query with a cache lookup
     */
    @WrapOperation(method = "tickMagnetism",
        at = @At(value = "INVOKE", target = "Lcom/github/alexmodguy/alexscaves/server/entity/util/MagnetUtil;getNearbyRepellingMagnets(Lnet/minecraft/core/BlockPos;Lnet/minecraft/server/level/ServerLevel;I)Ljava/util/stream/Stream;"))
    private static Stream<BlockPos> optimizeRepellingMagnets(BlockPos pos, ServerLevel level, int range,
            Operation<Stream<BlockPos>> original) {

        // A stored list is removed before use, so it serves a single call. If none is stored, for
        // example because the attracting wrapper did not run first on this thread, the original
        // query runs.
        var cached = repellingMagnetsCache.get();
        if (cached != null) {
            repellingMagnetsCache.remove();
            return cached.stream();
        }

        return original.call(pos, level, range);
    }
}
