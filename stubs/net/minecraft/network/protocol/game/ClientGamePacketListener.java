// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/** The client's handler for game packets (implemented by the client connection stand-in). */
public interface ClientGamePacketListener extends PacketListener {
    void handleStopSoundEvent(ClientboundStopSoundPacket packet);
    void handleBlockEntityData(ClientboundBlockEntityDataPacket packet);
}
