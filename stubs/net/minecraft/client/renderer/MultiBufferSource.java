// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.client.renderer;

/** Buffers of the frame being drawn; nothing is drawn here. */
public interface MultiBufferSource {}
