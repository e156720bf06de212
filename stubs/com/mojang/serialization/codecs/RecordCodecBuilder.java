// Stand-in for DataFixerUpper (written from otherworld's calls).
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** One field of a record O (getter + map codec), or, once applied, the whole record. */
public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    public static final class Mu<O> implements K1 {}

    private final Function<O, F> getter;
    private final MapCodec<F> decoder;
    private final List<RecordCodecBuilder<O, ?>> encoders;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> decoder, List<RecordCodecBuilder<O, ?>> encoders) {
        this.getter = getter;
        this.decoder = decoder;
        this.encoders = encoders;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        RecordCodecBuilder<O, F> b = new RecordCodecBuilder<>(getter, codec, new ArrayList<>());
        b.encoders.add(b);
        return b;
    }

    static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> app) { return (RecordCodecBuilder<O, F>) app; }

    private <T> DataResult<Void> encodeFields(O value, DynamicOps<T> ops, Map<String, T> out) {
        for (RecordCodecBuilder<O, ?> e : encoders) {
            DataResult<Void> r = e == this ? decoder.encode(getter.apply(value), ops, out) : e.encodeFields(value, ops, out);
            // Encoding stops at the first field that fails, while DataFixerUpper's record builder
            // encodes every field and joins all their errors.
            if (!r.isSuccess()) return r;
        }
        return DataResult.success(null);
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        RecordCodecBuilder<O, O> b = unbox(builder.apply(new Instance<>()));
        return new MapCodec<O>() {
            public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) { return b.decoder.decode(ops, input); }
            public <T> DataResult<Void> encode(O value, DynamicOps<T> ops, Map<String, T> out) { return b.encodeFields(value, ops, out); }
        }.codec();
    }

    public static final class Instance<O> implements Applicative<Mu<O>, Instance.Mu<O>> {
        public static final class Mu<O> implements K1 {}

        /**
         * Only one to three fields can be grouped in this stub; DataFixerUpper's Instance.group
         * takes up to sixteen.
         */
        public <T1> Products.P1<RecordCodecBuilder.Mu<O>, T1> group(App<RecordCodecBuilder.Mu<O>, T1> t1) { return new Products.P1<>(t1); }
        public <T1, T2> Products.P2<RecordCodecBuilder.Mu<O>, T1, T2> group(App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2) {
            return new Products.P2<>(t1, t2);
        }
        public <T1, T2, T3> Products.P3<RecordCodecBuilder.Mu<O>, T1, T2, T3> group(App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2, App<RecordCodecBuilder.Mu<O>, T3> t3) {
            return new Products.P3<>(t1, t2, t3);
        }

        @Override
        public <R> App<RecordCodecBuilder.Mu<O>, R> combine(List<? extends App<RecordCodecBuilder.Mu<O>, ?>> parts, Function<Object[], R> fn) {
            List<RecordCodecBuilder<O, ?>> fields = new ArrayList<>();
            for (App<RecordCodecBuilder.Mu<O>, ?> p : parts) fields.add((RecordCodecBuilder<O, ?>) p);
            MapCodec<R> decoder = new MapCodec<>() {
                public <T> DataResult<R> decode(DynamicOps<T> ops, Map<String, T> input) {
                    Object[] values = new Object[fields.size()];
                    List<String> errors = new ArrayList<>();
                    for (int i = 0; i < values.length; i++) {
                        DataResult<?> r = fields.get(i).decoder.decode(ops, input);
                        if (r.isSuccess()) values[i] = r.result().orElse(null);
                        else r.error().ifPresent(e -> errors.add(e.message()));
                    }
                    if (!errors.isEmpty()) return DataResult.error(() -> String.join("; ", errors));
                    return DataResult.success(fn.apply(values));
                }
                public <T> DataResult<Void> encode(R value, DynamicOps<T> ops, Map<String, T> out) {
                    throw new UnsupportedOperationException("encode through the record");
                }
            };
            return new RecordCodecBuilder<>(o -> { throw new UnsupportedOperationException(); }, decoder, fields);
        }
    }
}
