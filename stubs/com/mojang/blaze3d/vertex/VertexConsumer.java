// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package com.mojang.blaze3d.vertex;

/** Nothing is drawn; renderers that need a buffer get one of these. */
public interface VertexConsumer {}
