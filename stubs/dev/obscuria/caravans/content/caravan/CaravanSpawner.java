// Stand-in for Caravans (written from otherworld's calls).
package dev.obscuria.caravans.content.caravan;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** Picks a player to send a caravan to and a place 40 blocks from them to start it. */
public class CaravanSpawner {
    /** A random player of the level, or null when there is none. */
    public ServerPlayer selectPlayer(ServerLevel level) {
        List<ServerPlayer> players = level.m_6907_().stream().filter(p -> p instanceof ServerPlayer).map(p -> (ServerPlayer) p).toList();
        return players.isEmpty() ? null : players.get(level.m_213780_().m_188503_(players.size()));
    }

    public BlockPos.MutableBlockPos selectPosition(ServerLevel level, ServerPlayer player) {
        double angle = level.m_213780_().m_188500_() * 2 * Math.PI;
        return new BlockPos.MutableBlockPos(player.m_20185_() + 40 * Math.cos(angle), player.m_20186_(), player.m_20189_() + 40 * Math.sin(angle));
    }
}
