// Stand-in for Forge 1.20.1 (written from otherworld's calls).
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Supplier;

/** A capability value that may be absent; resolved on first use. */
public final class LazyOptional<T> {
    private static final LazyOptional<?> EMPTY = new LazyOptional<>(null);
    private final Supplier<T> supplier;
    private T value;

    private LazyOptional(Supplier<T> supplier) { this.supplier = supplier; }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) { return supplier == null ? empty() : new LazyOptional<>(supplier); }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    public boolean isPresent() { return resolve().isPresent(); }

    public synchronized Optional<T> resolve() {
        if (supplier != null && value == null) value = supplier.get();
        return Optional.ofNullable(value);
    }
}
