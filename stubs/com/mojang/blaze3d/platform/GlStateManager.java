// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package com.mojang.blaze3d.platform;

public class GlStateManager {
    public enum SourceFactor { ZERO, ONE, SRC_ALPHA }

    public enum DestFactor { ZERO, ONE, ONE_MINUS_SRC_COLOR, ONE_MINUS_SRC_ALPHA }
}
