// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;

/** No GL: keeps the blend state the last calls asked for. */
public class RenderSystem {
    public static boolean blend;
    public static GlStateManager.SourceFactor srcFactor = GlStateManager.SourceFactor.SRC_ALPHA;
    public static GlStateManager.DestFactor dstFactor = GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA;

    public static void enableBlend() { blend = true; }
    public static void disableBlend() { blend = false; }

    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {
        srcFactor = src;
        dstFactor = dst;
    }

    public static void defaultBlendFunc() { blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA); }
}
