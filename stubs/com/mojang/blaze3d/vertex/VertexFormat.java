// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode { LINES, TRIANGLES, QUADS }

    private final String name;

    public VertexFormat(String name) { this.name = name; }

    @Override public String toString() { return "VertexFormat[" + name + "]"; }
}
