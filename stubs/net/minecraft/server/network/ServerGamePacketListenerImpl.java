// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

/** A player's connection: packets sent to the client are recorded, nothing goes over a socket. */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    public final List<Packet<?>> sentPackets = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    /** send */
    public void m_9829_(Packet<?> packet) { sentPackets.add(packet); }
}
