// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    public ListTag() {}

    /** Element type id (0 while empty). */
    public int m_7264_() { return type; }

    private void check(Tag t) {
        if (t == null) throw new NullPointerException("null tag in list");
        if (type != 0 && t.m_7060_() != type) throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + type);
        type = t.m_7060_();
    }

    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }
    @Override public Tag set(int i, Tag t) { check(t); return list.set(i, t); }
    @Override public void add(int i, Tag t) { check(t); list.add(i, t); }
    @Override public Tag remove(int i) { Tag t = list.remove(i); if (list.isEmpty()) type = 0; return t; }

    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }
    public String m_128778_(int i) {
        return i >= 0 && i < list.size() ? (list.get(i) instanceof StringTag s ? s.m_7916_() : list.get(i).toString()) : "";
    }
    /**
     * Reads any numeric element as an int; vanilla getInt returns 0 unless the element is an
     * IntTag.
     */
    public int m_128763_(int i) { return i >= 0 && i < list.size() && list.get(i) instanceof NumericTag n ? n.m_7047_() : 0; }

    @Override public byte m_7060_() { return TAG_LIST; }
    @Override public ListTag m_6426_() {
        ListTag c = new ListTag();
        for (Tag t : list) c.add(t.m_6426_());
        return c;
    }
    @Override public String m_7916_() { return toString(); }
    @Override public void write(DataOutput out) throws IOException {
        out.writeByte(type);
        out.writeInt(list.size());
        for (Tag t : list) t.write(out);
    }
    @Override public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) sb.append(i > 0 ? "," : "").append(list.get(i));
        return sb.append(']').toString();
    }
}
