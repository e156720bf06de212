// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.network;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;

/** Growable byte buffer with separate write and read positions (big-endian, like Netty). */
public class FriendlyByteBuf {
    private byte[] data;
    private int writerIndex;
    private int readerIndex;

    public FriendlyByteBuf() { data = new byte[64]; }

    private void ensure(int n) {
        if (writerIndex + n > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + n));
    }
    private void need(int n) {
        if (readerIndex + n > writerIndex)
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(" + n + ") exceeds writerIndex(" + writerIndex + ")");
    }


    public FriendlyByteBuf writeByte(int v) { ensure(1); data[writerIndex++] = (byte) v; return this; }
    public byte readByte() { need(1); return data[readerIndex++]; }
    public FriendlyByteBuf writeBytes(byte[] b) { ensure(b.length); System.arraycopy(b, 0, data, writerIndex, b.length); writerIndex += b.length; return this; }
    public byte[] readBytes(int n) { need(n); byte[] b = Arrays.copyOfRange(data, readerIndex, readerIndex + n); readerIndex += n; return b; }
    public FriendlyByteBuf writeShort(int v) { writeByte(v >> 8); return writeByte(v); }
    public short readShort() { need(2); return (short) ((readByte() & 0xFF) << 8 | (readByte() & 0xFF)); }
    public FriendlyByteBuf writeInt(int v) { writeShort(v >> 16); return writeShort(v); }
    public int readInt() { return (readShort() & 0xFFFF) << 16 | (readShort() & 0xFFFF); }
    public FriendlyByteBuf writeLong(long v) { writeInt((int) (v >> 32)); return writeInt((int) v); }
    public long readLong() { return (long) readInt() << 32 | (readInt() & 0xFFFFFFFFL); }
    public FriendlyByteBuf writeFloat(float v) { return writeInt(Float.floatToIntBits(v)); }
    public float readFloat() { return Float.intBitsToFloat(readInt()); }
    public FriendlyByteBuf writeDouble(double v) { return writeLong(Double.doubleToLongBits(v)); }
    public double readDouble() { return Double.longBitsToDouble(readLong()); }

    public FriendlyByteBuf writeVarInt(int v) {
        while ((v & ~0x7F) != 0) { writeByte((v & 0x7F) | 0x80); v >>>= 7; }
        return writeByte(v);
    }
    public int readVarInt() {
        int v = 0, shift = 0;
        byte b;
        do {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            b = readByte();
            v |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return v;
    }

    public <E extends Enum<E>> FriendlyByteBuf writeEnum(E e) { return writeVarInt(e.ordinal()); }
    public <E extends Enum<E>> E readEnum(Class<E> type) { return type.getEnumConstants()[readVarInt()]; }

    /** writeUtf */
    public FriendlyByteBuf m_130070_(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        // Only the encoded size is checked here, so 40000 ASCII characters (40000 bytes) pass; the
        // game also rejects strings of over 32767 characters.
        if (b.length > 32767 * 3) throw new IllegalArgumentException("String too big (was " + b.length + " bytes encoded)");
        writeVarInt(b.length);
        return writeBytes(b);
    }
    /** readUtf */
    public String m_130277_() {
        int n = readVarInt();
        if (n < 0 || n > 32767 * 3) throw new IllegalStateException("String length out of bounds: " + n);
        return new String(readBytes(n), StandardCharsets.UTF_8);
    }

    /** writeResourceLocation */
    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130070_(id.toString()); }
    /** readResourceLocation */
    public ResourceLocation m_130281_() { return new ResourceLocation(m_130277_()); }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) { return writeLong(pos.m_121878_()); }
    public BlockPos readBlockPos() { return BlockPos.m_122022_(readLong()); }

    /** Writes a compound (or a null marker). */
    public FriendlyByteBuf writeNbt(CompoundTag tag) {
        if (tag == null) return writeByte(0);
        // A present tag is written as 1, a VarInt length and the NbtIo bytes; the game writes the
        // NbtIo bytes straight on with no extra marker or length, so the two layouts differ.
        writeByte(1);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try { NbtIo.write(tag, new DataOutputStream(bos)); } catch (IOException e) { throw new UncheckedIOException(e); }
        writeVarInt(bos.size());
        return writeBytes(bos.toByteArray());
    }
    public CompoundTag readNbt() {
        if (readByte() == 0) return null;
        // No size limit applies here; the game's readNbt caps a tag at 2097152 bytes.
        byte[] b = readBytes(readVarInt());
        try { return NbtIo.read(new DataInputStream(new ByteArrayInputStream(b))); } catch (IOException e) { throw new UncheckedIOException(e); }
    }
}
