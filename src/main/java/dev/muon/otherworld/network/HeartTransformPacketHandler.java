/*
 * Sets up a channel the server uses to tell nearby clients that an entity's transform effect
 * starts or stops. sendStartTransform and sendStopTransform each reach players within 64 blocks of
 * a given point in the given level's dimension. A start message carries the entity id and
 * transform type, and it makes the client begin tracking. A stop message also carries the point,
 * so the client spawns final effects there and then stops tracking the entity. The handlers do
 * their work only on the client dist.
 */
package dev.muon.otherworld.network;

import dev.muon.otherworld.client.ClientHeartTransformHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class HeartTransformPacketHandler {

    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("otherworld", "heart_transform"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Ids are handed out in call order from 0, so StartTransformPacket is 0 and
     * StopTransformPacket is 1 on both sides.
     */
    private static int packetId = 0;
    private static int nextID() {
        return packetId++;
    }

    public static void register() {
        INSTANCE.registerMessage(nextID(),
                StartTransformPacket.class,
                StartTransformPacket::encode,
                StartTransformPacket::decode,
                StartTransformPacket::handle
        );
        INSTANCE.registerMessage(nextID(),
                StopTransformPacket.class,
                StopTransformPacket::encode,
                StopTransformPacket::decode,
                StopTransformPacket::handle
        );
    }

    /**
     * The 64 is the NEAR radius around (x, y, z). The point only chooses the recipients and is not
     * sent in the start message.
     */
    public static void sendStartTransform(ServerLevel level, int entityId, String transformType, double x, double y, double z) {
        INSTANCE.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(x, y, z, 64, level.m_46472_())),
                new StartTransformPacket(entityId, transformType));
    }

    /**
     * Unlike start, the same point is also packed into the message, so the client spawns the final
     * effects at the coordinates the server gave, for example (10.5, 64.0, -3.5).
     */
    public static void sendStopTransform(ServerLevel level, int entityId, String transformType, double x, double y, double z) {
        INSTANCE.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(x, y, z, 64, level.m_46472_())),
                new StopTransformPacket(entityId, transformType, x, y, z));
    }

    public static class StartTransformPacket {
        private final int entityId;
        private final String transformType;

        public StartTransformPacket(int entityId, String transformType) {
            this.entityId = entityId;
            this.transformType = transformType;
        }

        /**
         * decode reads in this same order, an int and then the string, so the two methods must
         * change together.
         */
        public static void encode(StartTransformPacket msg, FriendlyByteBuf buf) {
            buf.writeInt(msg.entityId);
            buf.m_130070_(msg.transformType);
        }

        public static StartTransformPacket decode(FriendlyByteBuf buf) {
            return new StartTransformPacket(buf.readInt(), buf.m_130277_());
        }

        public static void handle(StartTransformPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                ClientHeartTransformHandler.startTracking(msg.entityId, msg.transformType);
            }));
            ctx.get().setPacketHandled(true);
        }
    }

    public static class StopTransformPacket {
        private final int entityId;
        private final String transformType;
        private final double x, y, z;

        public StopTransformPacket(int entityId, String transformType, double x, double y, double z) {
            this.entityId = entityId;
            this.transformType = transformType;
            this.x = x;
            this.y = y;
            this.z = z;
        }

        /**
         * Layout is int id, string type, then x, y, z as doubles. decode reads them in exactly
         * this order, so reordering either side shifts every later field.
         */
        public static void encode(StopTransformPacket msg, FriendlyByteBuf buf) {
            buf.writeInt(msg.entityId);
            buf.m_130070_(msg.transformType);
            buf.writeDouble(msg.x);
            buf.writeDouble(msg.y);
            buf.writeDouble(msg.z);
        }

        public static StopTransformPacket decode(FriendlyByteBuf buf) {
            return new StopTransformPacket(buf.readInt(), buf.m_130277_(), buf.readDouble(), buf.readDouble(), buf.readDouble());
        }

        public static void handle(StopTransformPacket msg, Supplier<NetworkEvent.Context> ctx) {
            // On a dedicated server the inner runnable is never built, so this handler does
            // nothing there.
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                // Effects are spawned from the message's coordinates before tracking of the entity
                // id is dropped, and both steps run in one queued task.
                ClientHeartTransformHandler.spawnFinalEffects(msg.x, msg.y, msg.z, msg.transformType);
                ClientHeartTransformHandler.stopTracking(msg.entityId);
            }));
            ctx.get().setPacketHandled(true);
        }
    }
}
