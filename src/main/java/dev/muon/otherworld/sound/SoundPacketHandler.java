/*
 * Network channel for one message, a sound id with a volume and a pitch, which is played only on
 * the client through ClientSoundHandler. register() binds the message to its codec and handler.
 * encode and decode must handle the fields in the same order.
 */
package dev.muon.otherworld.sound;

import dev.muon.otherworld.client.ClientSoundHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class SoundPacketHandler {

    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both sides accept only the exact version string "1", so a peer reporting any other version
     * is refused on this channel.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("otherworld", "sound"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Ids are handed out in call order, so both sides must register messages in the same order to
     * agree on them.
     */
    private static int packetId = 0;
    private static int nextID() {
        return packetId++;
    }

    public static void register() {
        INSTANCE.registerMessage(nextID(),
                PlayGlobalSoundPacket.class,
                PlayGlobalSoundPacket::encode,
                PlayGlobalSoundPacket::decode,
                PlayGlobalSoundPacket::handle
        );
    }

    public static class PlayGlobalSoundPacket {
        private final ResourceLocation sound;
        private final float volume;
        private final float pitch;

        public PlayGlobalSoundPacket(ResourceLocation sound, float volume, float pitch) {
            this.sound = sound;
            this.volume = volume;
            this.pitch = pitch;
        }

        /**
         * Field order here is id, volume, pitch, and decode must read them back in that order.
         */
        public static void encode(PlayGlobalSoundPacket msg, FriendlyByteBuf buf) {
            buf.m_130085_(msg.sound);
            buf.writeFloat(msg.volume);
            buf.writeFloat(msg.pitch);
        }

        public static PlayGlobalSoundPacket decode(FriendlyByteBuf buf) {
            // Java evaluates arguments left to right, so the first readFloat gives the volume and
            // the second gives the pitch.
            return new PlayGlobalSoundPacket(buf.m_130281_(), buf.readFloat(), buf.readFloat());
        }

        public static void handle(PlayGlobalSoundPacket msg, Supplier<NetworkEvent.Context> ctx) {
            // Work is queued to the main thread. The nested supplier keeps the client-only handler
            // from being referenced unless the dist is the client.
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                ClientSoundHandler.playGlobalSound(msg.sound, msg.volume, msg.pitch);
            }));
            // The packet is marked handled at once, before the queued work has run.
            ctx.get().setPacketHandled(true);
        }
    }
}
