// Stand-in for DataFixerUpper (written from otherworld's calls).
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/** Either a value or an error message. */
public final class DataResult<R> {
    private final R value;
    private final Supplier<String> error;

    private DataResult(R value, Supplier<String> error) { this.value = value; this.error = error; }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }
    /**
     * An error here never holds a partial value, which DataFixerUpper errors can carry alongside
     * the message.
     */
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message); }

    public record PartialResult<R>(String message) {}

    public boolean isSuccess() { return error == null; }
    public Optional<R> result() { return isSuccess() ? Optional.ofNullable(value) : Optional.empty(); }
    public Optional<PartialResult<R>> error() { return isSuccess() ? Optional.empty() : Optional.of(new PartialResult<>(error.get())); }

    @SuppressWarnings("unchecked")
    public <T> DataResult<T> map(Function<? super R, ? extends T> f) { return isSuccess() ? success(f.apply(value)) : (DataResult<T>) this; }
    @SuppressWarnings("unchecked")
    public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> f) { return isSuccess() ? f.apply(value) : (DataResult<T>) this; }
    public DataResult<R> mapError(Function<String, String> f) { return isSuccess() ? this : error(() -> f.apply(error.get())); }

    @Override public String toString() { return isSuccess() ? "DataResult.Success[" + value + "]" : "DataResult.Error[" + error.get() + "]"; }
}
