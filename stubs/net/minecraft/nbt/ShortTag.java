// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.nbt;

public class ShortTag extends NumericTag {
    private ShortTag(short v) { super((byte) 2, v); }
    public static ShortTag valueOf(short v) { return new ShortTag(v); }
}
