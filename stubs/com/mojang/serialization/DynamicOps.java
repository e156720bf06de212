// Stand-in for DataFixerUpper (written from otherworld's calls).
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

/** A tree format (JSON, NBT) that codecs read and write. Maps are keyed by strings. */
public interface DynamicOps<T> {
    T empty();
    T createString(String value);
    T createNumeric(Number value);
    T createBoolean(boolean value);
    T createList(List<T> values);
    T createMap(Map<String, T> values);

    DataResult<String> getStringValue(T input);
    DataResult<Number> getNumberValue(T input);
    DataResult<List<T>> getList(T input);
    DataResult<Map<String, T>> getMap(T input);
    default DataResult<Boolean> getBooleanValue(T input) { return getNumberValue(input).map(n -> n.intValue() != 0); }

    /** Rebuilds input in the other format. */
    <U> U convertTo(DynamicOps<U> out, T input);
}
