// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private ByteTag(byte v) { super((byte) 1, v); }
    public static ByteTag valueOf(byte v) { return new ByteTag(v); }
}
