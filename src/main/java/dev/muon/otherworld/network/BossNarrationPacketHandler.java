/*
 * Declares a network channel for the boss narration screen with two messages that carry no data.
 * The server sends the open message so the client opens the narration screen, and the client sends
 * the close message back. Both handlers defer their work with enqueueWork so it runs on the main
 * thread. On close, the server checks the sender against the narration set kept by
 * ForgeEventHandlers, takes them out of it and moves them to the level the error log names as The
 * End. register must run before either message is sent, because it assigns the message ids.
 */
package dev.muon.otherworld.network;

import dev.muon.otherworld.Otherworld;
import dev.muon.otherworld.client.ClientBossNarrationHandler;
import dev.muon.otherworld.event.ForgeEventHandlers;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class BossNarrationPacketHandler {

    /**
     * Client and server each accept a connection only when the other side reports exactly this
     * string, compared with equals.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("otherworld", "boss_narration"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Ids start at 0 and grow by one with each registration, so the open message gets 0 and the
     * close message gets 1. Both sides must register in the same order or the ids will not line
     * up.
     */
    private static int packetId = 0;
    private static int nextID() {
        return packetId++;
    }

    public static void register() {
        INSTANCE.registerMessage(nextID(),
                OpenBossNarrationScreenPacket.class,
                OpenBossNarrationScreenPacket::encode,
                OpenBossNarrationScreenPacket::decode,
                OpenBossNarrationScreenPacket::handle
        );
        INSTANCE.registerMessage(nextID(),
                CloseBossNarrationScreenPacket.class,
                CloseBossNarrationScreenPacket::encode,
                CloseBossNarrationScreenPacket::decode,
                CloseBossNarrationScreenPacket::handle
        );
    }

    public static class OpenBossNarrationScreenPacket {
        public OpenBossNarrationScreenPacket() {}
        /**
         * Nothing is written or read, so the arrival of the message is the whole signal.
         */
        public static void encode(OpenBossNarrationScreenPacket msg, FriendlyByteBuf buf) {}
        public static OpenBossNarrationScreenPacket decode(FriendlyByteBuf buf) { return new OpenBossNarrationScreenPacket(); }
        public static void handle(OpenBossNarrationScreenPacket msg, Supplier<NetworkEvent.Context> ctx) {
            // The nested supplier form keeps the client-only handler class from being loaded
            // unless the Dist check passes, so a dedicated server never touches it.
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                ClientBossNarrationHandler.openBossNarrationScreen();
            }));
            // The packet is marked handled at once, even though the queued work runs later on the
            // main thread.
            ctx.get().setPacketHandled(true);
        }
    }

    public static class CloseBossNarrationScreenPacket {
        public CloseBossNarrationScreenPacket() {}

        public static void encode(CloseBossNarrationScreenPacket msg, FriendlyByteBuf buf) {}
        public static CloseBossNarrationScreenPacket decode(FriendlyByteBuf buf) { return new CloseBossNarrationScreenPacket(); }
        public static void handle(CloseBossNarrationScreenPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                // On the server, getSender gives the player who sent the message, and it is null
                // if none is known, which the check below covers.
                ServerPlayer serverPlayer = ctx.get().getSender();
                // Only a player the server put into narration is let out of it, to the End.
                if (serverPlayer != null && ForgeEventHandlers.isPlayerInNarration(serverPlayer.m_20148_())) {
                    // The player is removed before the teleport, so a repeated close message finds
                    // them no longer in narration and does nothing.
                    ForgeEventHandlers.removePlayerFromNarration(serverPlayer);
                    MinecraftServer server = serverPlayer.m_20194_();
                    // If the server or the target level is missing, the player is still out of
                    // narration but stays where they are, and only a missing level is logged.
                    if (server != null) {
                        ServerLevel endLevel = server.m_129880_(Level.f_46430_);
                        if (endLevel != null) {
                            serverPlayer.m_5489_(endLevel);
                        } else {
                            Otherworld.LOGGER.error("Could not find The End dimension to teleport player {}!", serverPlayer.m_7755_().getString());
                        }
                    }
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

}
