// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** Base of the number tags; each subclass fixes the width (id). */
public abstract class NumericTag implements Tag {
    protected final Number value;
    private final byte id;

    protected NumericTag(byte id, Number value) { this.id = id; this.value = value; }

    @Override public byte m_7060_() { return id; }
    public Number m_8103_() { return value; }
    public long m_7046_() { return value.longValue(); }
    /**
     * Float and double values truncate toward zero here (-1.5 gives -1); the game's float and
     * double tags floor instead, giving -2.
     */
    public int m_7047_() { return value.intValue(); }
    public byte m_7063_() { return value.byteValue(); }
    public float m_7057_() { return value.floatValue(); }
    @Override public String m_7916_() { return String.valueOf(value); }
    @Override public Tag m_6426_() { return this; }
    @Override public boolean equals(Object o) { return o instanceof NumericTag n && n.id == id && n.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
    @Override public String toString() { return value + switch (id) { case 1 -> "b"; case 2 -> "s"; case 4 -> "L"; case 5 -> "f"; case 6 -> "d"; default -> ""; }; }

    @Override public void write(DataOutput out) throws IOException {
        switch (id) {
            case 1 -> out.writeByte(value.byteValue());
            case 2 -> out.writeShort(value.shortValue());
            case 3 -> out.writeInt(value.intValue());
            case 4 -> out.writeLong(value.longValue());
            case 5 -> out.writeFloat(value.floatValue());
            default -> out.writeDouble(value.doubleValue());
        }
    }
}
