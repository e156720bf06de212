// Stand-in for Forge 1.20.1 (written from otherworld's calls).
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;

/** Picks which players' clients a server-to-client message goes to. */
public class PacketDistributor<T> {
    /**
     * Only three targets; Forge also has others, such as DIMENSION, TRACKING_ENTITY and SERVER.
     */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((server, p) -> List.of(p.get()));
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>((server, v) -> server == null ? List.of() : List.copyOf(server.getPlayers()));
    /** Players in the point's dimension within r2 blocks of it. */
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>((server, tp) -> {
        TargetPoint p = tp.get();
        List<ServerPlayer> out = new ArrayList<>();
        ServerLevel level = server == null ? null : server.m_129880_(p.dim);
        if (level == null) return out;
        for (ServerPlayer pl : level.m_6907_()) {
            double dx = pl.m_20185_() - p.x, dy = pl.m_20186_() - p.y, dz = pl.m_20189_() - p.z;
            if (dx * dx + dy * dy + dz * dz < p.r2 * p.r2) out.add(pl);
        }
        return out;
    });

    private final BiFunction<MinecraftServer, Supplier<T>, List<ServerPlayer>> receivers;

    private PacketDistributor(BiFunction<MinecraftServer, Supplier<T>, List<ServerPlayer>> receivers) { this.receivers = receivers; }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(() -> receivers.apply(ServerLifecycleHooks.getCurrentServer(), input)); }

    public PacketTarget noArg() { return with(() -> null); }

    /**
     * Unlike Forge's, this target sends nothing: players() recomputes the receivers on each call,
     * and SimpleChannel.send delivers.
     */
    public static final class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;

        private PacketTarget(Supplier<List<ServerPlayer>> players) { this.players = players; }

        public List<ServerPlayer> players() { return players.get(); }

        public NetworkDirection getDirection() { return NetworkDirection.PLAY_TO_CLIENT; }
    }

    /**
     * Forge's TargetPoint can also exclude one player; this one cannot.
     */
    public static final class TargetPoint {
        public final double x, y, z, r2;
        public final ResourceKey<Level> dim;

        public TargetPoint(double x, double y, double z, double r2, ResourceKey<Level> dim) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.r2 = r2;
            this.dim = dim;
        }
    }
}
