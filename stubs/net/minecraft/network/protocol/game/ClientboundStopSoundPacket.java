// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

/** Stops sounds on the client: a null name stops every sound (of the source), a null source every source. */
public class ClientboundStopSoundPacket implements Packet<ClientGamePacketListener> {
    private final ResourceLocation name;
    private final SoundSource source;

    public ClientboundStopSoundPacket(ResourceLocation name, SoundSource source) { this.name = name; this.source = source; }

    public ClientboundStopSoundPacket(FriendlyByteBuf buf) {
        int flags = buf.readByte();
        this.source = (flags & 1) != 0 ? buf.readEnum(SoundSource.class) : null;
        this.name = (flags & 2) != 0 ? buf.m_130281_() : null;
    }

    public ResourceLocation getName() { return name; }
    public SoundSource getSource() { return source; }

    @Override public void write(FriendlyByteBuf buf) {
        buf.writeByte((source != null ? 1 : 0) | (name != null ? 2 : 0));
        if (source != null) buf.writeEnum(source);
        if (name != null) buf.m_130085_(name);
    }
    @Override public void handle(ClientGamePacketListener listener) { listener.handleStopSoundEvent(this); }
    @Override public String toString() { return "ClientboundStopSoundPacket{name=" + name + ", source=" + source + "}"; }
}
