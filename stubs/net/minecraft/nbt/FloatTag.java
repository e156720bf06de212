// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    private FloatTag(float v) { super((byte) 5, v); }
    public static FloatTag valueOf(float v) { return new FloatTag(v); }
}
