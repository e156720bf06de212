// Stand-in for Forge 1.20.1 (written from otherworld's calls).
package net.minecraftforge.network.simple;

import java.util.*;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Each message is encoded into a FriendlyByteBuf, decoded from it and handled in-process on the other side.
 * The one client here is the local player's: a message to the client is handled when it goes to the server
 * player with the local player's UUID (other receivers have no client and are only logged); a message to the
 * server is handled with that server player as sender.
 */
public class SimpleChannel {
    public record Sent(NetworkDirection direction, ServerPlayer player, Object message, boolean handled) {}

    private record Registration<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                   BiConsumer<M, java.util.function.Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final String version;
    private final boolean versionAccepted;
    private final Map<Integer, Registration<?>> byIndex = new LinkedHashMap<>();
    private final Map<Class<?>, Registration<?>> byType = new HashMap<>();
    private final List<Sent> sent = Collections.synchronizedList(new ArrayList<>());

    public SimpleChannel(ResourceLocation name, String version, Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.version = version;
        // Forge tests these predicates against the other side's version while connecting; here
        // both test the channel's own version once, and if either fails, encode throws on every
        // send.
        this.versionAccepted = clientAcceptedVersions.test(version) && serverAcceptedVersions.test(version);
    }

    public synchronized <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                                   Function<FriendlyByteBuf, MSG> decoder,
                                                   BiConsumer<MSG, java.util.function.Supplier<NetworkEvent.Context>> messageConsumer) {
        if (byIndex.containsKey(index)) throw new IllegalArgumentException("Channel " + name + ": message index " + index + " already used");
        Registration<MSG> r = new Registration<>(index, messageType, encoder, decoder, messageConsumer);
        Registration<?> old = byType.put(messageType, r);
        if (old != null) byIndex.remove(old.index);
        byIndex.put(index, r);
    }

    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        for (ServerPlayer player : target.players()) {
            FriendlyByteBuf buf = encode(message);
            boolean local = isLocalPlayer(player);
            if (local) handle(buf, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null));
            sent.add(new Sent(NetworkDirection.PLAY_TO_CLIENT, player, message, local));
        }
    }

    public <MSG> void sendToServer(MSG message) {
        FriendlyByteBuf buf = encode(message);
        ServerPlayer sender = serverPlayerOfLocalPlayer();
        if (sender != null) handle(buf, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, sender));
        sent.add(new Sent(NetworkDirection.PLAY_TO_SERVER, sender, message, sender != null));
    }

    @SuppressWarnings("unchecked")
    private synchronized <MSG> FriendlyByteBuf encode(MSG message) {
        Registration<MSG> r = (Registration<MSG>) byType.get(message.getClass());
        if (r == null) throw new IllegalArgumentException("Channel " + name + ": unregistered message " + message.getClass().getName());
        if (!versionAccepted) throw new IllegalStateException("Channel " + name + " rejects its own version " + version);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        // The index is written as an int; Forge writes it as one unsigned byte.
        buf.writeInt(r.index);
        r.encoder.accept(message, buf);
        return buf;
    }

    @SuppressWarnings("unchecked")
    private <MSG> void handle(FriendlyByteBuf buf, NetworkEvent.Context context) {
        Registration<MSG> r;
        synchronized (this) { r = (Registration<MSG>) byIndex.get(buf.readInt()); }
        MSG decoded = r.decoder.apply(buf);
        // The handler runs at once on the sending thread; Forge runs it on the receiving side's
        // network thread.
        r.handler.accept(decoded, () -> context);
        if (!context.getPacketHandled()) System.err.println("[" + name + "] " + r.type.getSimpleName() + " was not marked handled");
    }

    private static Player localPlayer() {
        return FMLEnvironment.dist == Dist.CLIENT ? Minecraft.m_91087_().f_91074_ : null;
    }

    private static boolean isLocalPlayer(ServerPlayer player) {
        Player local = localPlayer();
        return local != null && player != null && local.m_20148_().equals(player.m_20148_());
    }

    private static ServerPlayer serverPlayerOfLocalPlayer() {
        Player local = localPlayer();
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return local == null || server == null ? null : server.getPlayer(local.m_20148_());
    }

    public ResourceLocation getName() { return name; }

    public String getVersion() { return version; }

    public synchronized List<Class<?>> messageTypes() {
        List<Class<?>> l = new ArrayList<>();
        byIndex.values().forEach(r -> l.add(r.type));
        return l;
    }

    /** Every message sent on this channel, in order, with its receiver and whether it was handled here. */
    public List<Sent> sent() { synchronized (sent) { return List.copyOf(sent); } }

    public void clearSent() { sent.clear(); }
}
