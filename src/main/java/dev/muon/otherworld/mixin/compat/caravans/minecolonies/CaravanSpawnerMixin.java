/*
 * Keeps caravans away from colonies. The player returned by CaravanSpawner.selectPlayer and the
 * position returned by selectPosition are each replaced with null when any chunk near them belongs
 * to a colony. Both hooks share one square chunk scan, and both return null unchanged when the
 * original already found nothing.
 */
package dev.muon.otherworld.mixin.compat.caravans.minecolonies;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.minecolonies.api.util.ColonyUtils;

import dev.obscuria.caravans.config.CommonConfig;
import dev.obscuria.caravans.content.caravan.CaravanSpawner;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = CaravanSpawner.class, remap = false)
public class CaravanSpawnerMixin {

    @ModifyReturnValue(method = "selectPlayer", at = @At("RETURN"))
    private ServerPlayer otherworld$rejectPlayerInColony(ServerPlayer player, ServerLevel level) {
        if (player == null) return null;
        if (otherworld$isWithinColonyRadius(level, player.m_20183_())) return null;
        return player;
    }

    @ModifyReturnValue(method = "selectPosition", at = @At("RETURN"))
    private BlockPos.MutableBlockPos otherworld$rejectPositionInColony(BlockPos.MutableBlockPos pos, ServerLevel level, ServerPlayer player) {
        if (pos == null) return null;
        if (otherworld$isWithinColonyRadius(level, pos)) return null;
        return pos;
    }

    private static boolean otherworld$isWithinColonyRadius(ServerLevel level, BlockPos pos) {
        // The radius counts chunks, not blocks. A radius of 2 scans a 5 by 5 square of 25 chunks
        // centred on the chunk holding pos, and 0 checks only that chunk. A negative radius runs
        // no iterations and reports false.
        int radius = CommonConfig.VILLAGE_SAFE_ZONE_RADIUS.get();
        ChunkPos center = new ChunkPos(pos);
        ServerChunkCache chunkSource = level.m_7726_();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // Offsets are added to the centre chunk's coordinates. A null result from m_7131_
                // is skipped, so that chunk never counts as colony land.
                LevelChunk chunk = chunkSource.m_7131_(center.f_45578_ + dx, center.f_45579_ + dz);
                // An owning colony id of 0 counts as unowned. The first owned chunk ends the scan
                // early.
                if (chunk != null && ColonyUtils.getOwningColony(chunk) != 0) return true;
            }
        }
        return false;
    }
}
