// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T m_203334_();
    default T value() { return m_203334_(); }
    /** isBound */
    default boolean m_203633_() { return m_203334_() != null; }
    Optional<ResourceKey<T>> m_203543_();
    default boolean m_203565_(ResourceKey<T> key) { return m_203543_().map(k -> k == key).orElse(false); }
    default boolean m_203373_(ResourceLocation id) { return m_203543_().map(k -> k.m_135782_().equals(id)).orElse(false); }
    default boolean m_203656_(TagKey<T> tag) { return false; }

    static <T> Holder<T> m_205709_(T value) { return new Direct<>(value); }

    /**
     * A Direct holding null reports itself unbound here, while the game's Direct.isBound always
     * answers true.
     */
    record Direct<T>(T m_203334_) implements Holder<T> {
        @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.empty(); }
    }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        private final Registry<T> owner;

        public Reference(ResourceKey<T> key, T value, Registry<T> owner) { this.key = key; this.value = value; this.owner = owner; }

        @Override public T m_203334_() { return value; }
        @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.of(key); }
        @Override public boolean m_203656_(TagKey<T> tag) { return owner != null && owner.isInTag(tag, value); }
        @Override public boolean equals(Object o) { return o instanceof Reference<?> r && r.key == key; }
        @Override public int hashCode() { return key.hashCode(); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
