// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    /** The position-only format the portal render types use. */
    public static final VertexFormat f_85814_ = new VertexFormat("position");
}
