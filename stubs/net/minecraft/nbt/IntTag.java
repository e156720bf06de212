// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private IntTag(int v) { super((byte) 3, v); }
    public static IntTag valueOf(int v) { return new IntTag(v); }
}
