// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.nbt;

import java.io.*;

/** Binary form of tags (used by FriendlyByteBuf). */
public final class NbtIo {
    private NbtIo() {}

    /**
     * Writes only the compound's payload; vanilla also writes the root's type byte and an empty
     * name first, so the two forms don't interchange.
     */
    public static void write(CompoundTag tag, DataOutput out) throws IOException { tag.write(out); }

    /**
     * Expects no leading type byte or name, matching write here but not vanilla.
     */
    public static CompoundTag read(DataInput in) throws IOException { return (CompoundTag) readPayload(in, Tag.TAG_COMPOUND, 0); }

    static Tag readPayload(DataInput in, byte id, int depth) throws IOException {
        if (depth > 512) throw new IOException("NBT tree too deep");
        switch (id) {
            case Tag.TAG_BYTE: return ByteTag.valueOf(in.readByte());
            case Tag.TAG_SHORT: return ShortTag.valueOf(in.readShort());
            case Tag.TAG_INT: return IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG: return LongTag.valueOf(in.readLong());
            case Tag.TAG_FLOAT: return FloatTag.valueOf(in.readFloat());
            case Tag.TAG_DOUBLE: return DoubleTag.valueOf(in.readDouble());
            case Tag.TAG_STRING: return StringTag.valueOf(in.readUTF());
            case Tag.TAG_INT_ARRAY: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new IntArrayTag(a);
            }
            case Tag.TAG_LIST: {
                byte type = in.readByte();
                int n = in.readInt();
                ListTag l = new ListTag();
                for (int i = 0; i < n; i++) l.add(readPayload(in, type, depth + 1));
                return l;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag c = new CompoundTag();
                byte t;
                while ((t = in.readByte()) != Tag.TAG_END) {
                    String key = in.readUTF();
                    c.m_128365_(key, readPayload(in, t, depth + 1));
                }
                return c;
            }
            default: throw new IOException("Unknown tag type " + id);
        }
    }
}
