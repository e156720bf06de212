// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.network;

/** Receives packets on one side of a connection. */
public interface PacketListener {}
