// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps f_128958_ = new NbtOps();

    protected NbtOps() {}

    /**
     * Returns a new empty CompoundTag, where vanilla returns the end tag.
     */
    @Override public Tag empty() { return new CompoundTag(); }
    @Override public Tag createString(String v) { return StringTag.valueOf(v); }
    /**
     * Picks the tag type from the boxed type; vanilla's createNumeric always makes a DoubleTag.
     */
    @Override public Tag createNumeric(Number v) {
        if (v instanceof Byte b) return ByteTag.valueOf(b);
        if (v instanceof Short s) return ShortTag.valueOf(s);
        if (v instanceof Integer i) return IntTag.valueOf(i);
        if (v instanceof Long l) return LongTag.valueOf(l);
        if (v instanceof Float f) return FloatTag.valueOf(f);
        return DoubleTag.valueOf(v.doubleValue());
    }
    @Override public Tag createBoolean(boolean v) { return ByteTag.valueOf((byte) (v ? 1 : 0)); }
    /**
     * Always builds a ListTag; vanilla turns lists holding only bytes, ints or longs into array
     * tags.
     */
    @Override public Tag createList(List<Tag> values) {
        ListTag l = new ListTag();
        l.addAll(values);
        return l;
    }
    @Override public Tag createMap(Map<String, Tag> values) {
        CompoundTag c = new CompoundTag();
        values.forEach(c::m_128365_);
        return c;
    }

    @Override public DataResult<String> getStringValue(Tag in) {
        return in instanceof StringTag s ? DataResult.success(s.m_7916_()) : DataResult.error(() -> "Not a string: " + in);
    }
    @Override public DataResult<Number> getNumberValue(Tag in) {
        return in instanceof NumericTag n ? DataResult.success(n.m_8103_()) : DataResult.error(() -> "Not a number: " + in);
    }
    @Override public DataResult<List<Tag>> getList(Tag in) {
        return in instanceof ListTag l ? DataResult.success(new ArrayList<>(l)) : DataResult.error(() -> "Not a list: " + in);
    }
    @Override public DataResult<Map<String, Tag>> getMap(Tag in) {
        if (!(in instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + in);
        Map<String, Tag> m = new LinkedHashMap<>();
        for (String k : c.m_128431_()) m.put(k, c.m_128423_(k));
        return DataResult.success(m);
    }

    @Override public <U> U convertTo(DynamicOps<U> out, Tag in) {
        if (in instanceof CompoundTag c) {
            Map<String, U> m = new LinkedHashMap<>();
            for (String k : c.m_128431_()) m.put(k, convertTo(out, c.m_128423_(k)));
            return out.createMap(m);
        }
        if (in instanceof ListTag l) {
            List<U> items = new ArrayList<>();
            for (Tag t : l) items.add(convertTo(out, t));
            return out.createList(items);
        }
        if (in instanceof IntArrayTag a) {
            List<U> items = new ArrayList<>();
            for (int i : a.m_128648_()) items.add(out.createNumeric(i));
            return out.createList(items);
        }
        if (in instanceof StringTag s) return out.createString(s.m_7916_());
        if (in instanceof NumericTag n) return out.createNumeric(n.m_8103_());
        return out.empty();
    }

    @Override public String toString() { return "NBT"; }
}
