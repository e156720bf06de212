// Stand-in for DataFixerUpper (written from otherworld's calls).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Reads and writes values of A in any DynamicOps format. */
public interface Codec<A> {
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);
    <T> DataResult<T> encode(A value, DynamicOps<T> ops, T prefix);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return decode(ops, input).map(Pair::getFirst); }
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) { return encode(value, ops, ops.empty()); }

    default MapCodec<A> fieldOf(String name) { return MapCodec.field(name, this); }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return comapFlatMap(a -> DataResult.success(to.apply(a)), from);
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @SuppressWarnings("unchecked")
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> ((DataResult<S>) to.apply(p.getFirst())).map(s -> Pair.of(s, p.getSecond())));
            }
            public <T> DataResult<T> encode(S value, DynamicOps<T> ops, T prefix) { return self.encode(from.apply(value), ops, prefix); }
            public String toString() { return self + "[mapped]"; }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getList(input).flatMap(items -> {
                    List<A> out = new ArrayList<>();
                    for (T item : items) {
                        DataResult<A> r = self.parse(ops, item);
                        // Decoding stops at the first bad element and returns its error;
                        // DataFixerUpper decodes every element and keeps the good ones as a
                        // partial result.
                        if (!r.isSuccess()) return r.map(x -> null);
                        out.add(r.result().orElse(null));
                    }
                    // The whole input comes back as the remainder, where DataFixerUpper returns a
                    // list of the elements that failed.
                    return DataResult.success(Pair.of(out, input));
                });
            }
            public <T> DataResult<T> encode(List<A> value, DynamicOps<T> ops, T prefix) {
                List<T> out = new ArrayList<>();
                for (A a : value) {
                    DataResult<T> r = self.encodeStart(ops, a);
                    if (!r.isSuccess()) return r;
                    out.add(r.result().orElse(null));
                }
                // The prefix is ignored and a fresh list is returned; DataFixerUpper appends the
                // elements to the prefix.
                return DataResult.success(ops.createList(out));
            }
            public String toString() { return "List[" + self + "]"; }
        };
    }

    Codec<String> STRING = new Codec<>() {
        public <T> DataResult<Pair<String, T>> decode(DynamicOps<T> ops, T input) { return ops.getStringValue(input).map(a -> Pair.of(a, ops.empty())); }
        // The prefix is ignored here; DataFixerUpper merges the string into it, which fails if the
        // prefix is not empty.
        public <T> DataResult<T> encode(String value, DynamicOps<T> ops, T prefix) { return DataResult.success(ops.createString(value)); }
        public String toString() { return "String"; }
    };
}
