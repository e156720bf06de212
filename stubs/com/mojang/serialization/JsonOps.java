// Stand-in for DataFixerUpper (written from otherworld's calls).
package com.mojang.serialization;

import com.google.gson.*;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JsonOps implements DynamicOps<JsonElement> {
    /**
     * Unlike DataFixerUpper's JsonOps, this stub has only this plain instance and no compressed
     * variant.
     */
    public static final JsonOps INSTANCE = new JsonOps();

    protected JsonOps() {}

    @Override public JsonElement empty() { return JsonNull.INSTANCE; }
    @Override public JsonElement createString(String v) { return new JsonPrimitive(v); }
    @Override public JsonElement createNumeric(Number v) { return new JsonPrimitive(v); }
    @Override public JsonElement createBoolean(boolean v) { return new JsonPrimitive(v); }
    @Override public JsonElement createList(List<JsonElement> values) {
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        return a;
    }
    @Override public JsonElement createMap(Map<String, JsonElement> values) {
        JsonObject o = new JsonObject();
        values.forEach(o::add);
        return o;
    }

    @Override public DataResult<String> getStringValue(JsonElement in) {
        return in instanceof JsonPrimitive p && p.isString() ? DataResult.success(p.getAsString()) : DataResult.error(() -> "Not a string: " + in);
    }
    @Override public DataResult<Number> getNumberValue(JsonElement in) {
        if (in instanceof JsonPrimitive p) {
            if (p.isNumber()) return DataResult.success(p.getAsNumber());
            if (p.isBoolean()) return DataResult.success(p.getAsBoolean() ? 1 : 0);
        }
        return DataResult.error(() -> "Not a number: " + in);
    }
    @Override public DataResult<Boolean> getBooleanValue(JsonElement in) {
        if (in instanceof JsonPrimitive p && p.isBoolean()) return DataResult.success(p.getAsBoolean());
        return DynamicOps.super.getBooleanValue(in);
    }
    @Override public DataResult<List<JsonElement>> getList(JsonElement in) {
        if (!(in instanceof JsonArray a)) return DataResult.error(() -> "Not a json array: " + in);
        List<JsonElement> l = new ArrayList<>();
        a.forEach(l::add);
        return DataResult.success(l);
    }
    @Override public DataResult<Map<String, JsonElement>> getMap(JsonElement in) {
        if (!(in instanceof JsonObject o)) return DataResult.error(() -> "Not a json object: " + in);
        Map<String, JsonElement> m = new LinkedHashMap<>();
        o.entrySet().forEach(e -> m.put(e.getKey(), e.getValue()));
        return DataResult.success(m);
    }

    @Override public <U> U convertTo(DynamicOps<U> out, JsonElement in) {
        if (in instanceof JsonObject o) {
            Map<String, U> m = new LinkedHashMap<>();
            o.entrySet().forEach(e -> m.put(e.getKey(), convertTo(out, e.getValue())));
            return out.createMap(m);
        }
        if (in instanceof JsonArray a) {
            List<U> l = new ArrayList<>();
            a.forEach(e -> l.add(convertTo(out, e)));
            return out.createList(l);
        }
        if (in instanceof JsonPrimitive p) {
            if (p.isString()) return out.createString(p.getAsString());
            if (p.isBoolean()) return out.createBoolean(p.getAsBoolean());
            BigDecimal d = p.getAsBigDecimal();
            try {
                long l = d.longValueExact();
                if ((byte) l == l) return out.createNumeric((byte) l);
                if ((short) l == l) return out.createNumeric((short) l);
                if ((int) l == l) return out.createNumeric((int) l);
                return out.createNumeric(l);
            } catch (ArithmeticException e) {
                return out.createNumeric(d.doubleValue());
            }
        }
        return out.empty();
    }

    @Override public String toString() { return "JSON"; }
}
