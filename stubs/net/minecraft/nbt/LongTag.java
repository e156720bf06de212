// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private LongTag(long v) { super((byte) 4, v); }
    public static LongTag m_128882_(long v) { return new LongTag(v); }
    public static LongTag valueOf(long v) { return new LongTag(v); }
}
