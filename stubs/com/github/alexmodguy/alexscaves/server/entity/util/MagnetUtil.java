// Stand-in for Alex's Caves (written from otherworld's calls).
package com.github.alexmodguy.alexscaves.server.entity.util;

import com.github.alexmodguy.alexscaves.server.block.poi.ACPOIRegistry;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;

/** Magnets within RANGE pull entities toward them (attracting) or push them away (repelling). */
public class MagnetUtil {
    public static final int RANGE = 8;

    private static Stream<BlockPos> magnets(RegistryObject<PoiType> type, BlockPos pos, ServerLevel level, int range) {
        return level.m_8904_().m_217983_(h -> h.m_203565_(type.getKey()), p -> true, pos, range, PoiManager.Occupancy.ANY).map(p -> p.getSecond());
    }

    public static Stream<BlockPos> getNearbyAttractingMagnets(BlockPos pos, ServerLevel level, int range) { return magnets(ACPOIRegistry.ATTRACTING_MAGNETS, pos, level, range); }

    public static Stream<BlockPos> getNearbyRepellingMagnets(BlockPos pos, ServerLevel level, int range) { return magnets(ACPOIRegistry.REPELLING_MAGNETS, pos, level, range); }

    public static boolean isPulledByMagnets(Entity entity) {
        return entity.m_9236_() instanceof ServerLevel level && (getNearbyAttractingMagnets(entity.m_20183_(), level, RANGE).findAny().isPresent()
                || getNearbyRepellingMagnets(entity.m_20183_(), level, RANGE).findAny().isPresent());
    }

    /** Adds 0.05 of motion per magnet, toward attracting and away from repelling ones. */
    public static void tickMagnetism(Entity entity) {
        if (!(entity.m_9236_() instanceof ServerLevel level)) return;
        Vec3 pos = entity.m_20182_(), push = Vec3.f_82478_;
        for (BlockPos m : getNearbyAttractingMagnets(entity.m_20183_(), level, RANGE).toList()) push = push.m_82549_(toward(pos, m));
        for (BlockPos m : getNearbyRepellingMagnets(entity.m_20183_(), level, RANGE).toList()) push = push.m_82546_(toward(pos, m));
        entity.m_20256_(entity.getDeltaMovement().m_82549_(push));
    }

    private static Vec3 toward(Vec3 from, BlockPos magnet) {
        Vec3 d = new Vec3(magnet.m_123341_() + 0.5 - from.f_82479_, magnet.m_123342_() + 0.5 - from.f_82480_, magnet.m_123343_() + 0.5 - from.f_82481_);
        double len = d.m_82553_();
        return len < 1.0E-4 ? Vec3.f_82478_ : d.m_82490_(0.05 / len);
    }
}
