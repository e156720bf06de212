// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private DoubleTag(double v) { super((byte) 6, v); }
    public static DoubleTag valueOf(double v) { return new DoubleTag(v); }
}
