// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.network.protocol;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.PacketListener;

/** A message for the other side: written to a buffer, handled by the receiving listener. */
public interface Packet<T extends PacketListener> {
    void write(FriendlyByteBuf buf);
    void handle(T listener);
}
