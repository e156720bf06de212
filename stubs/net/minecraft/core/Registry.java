// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.core;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** Map-backed registry; one instance per registry key (see byKey). */
public class Registry<T> implements Iterable<T>, HolderGetter<T> {
    private static final Map<ResourceKey<?>, Registry<?>> ALL = new ConcurrentHashMap<>();
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<ResourceLocation, Holder.Reference<T>> holders = new HashMap<>();
    private final Map<TagKey<T>, List<T>> tags = new HashMap<>();

    protected Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        // Any key, even one never defined, gets an empty registry made on first request;
        // Minecraft's built-in registries exist only for the keys it defines.
        return (Registry<T>) ALL.computeIfAbsent(key, k -> new Registry<>((ResourceKey<? extends Registry<T>>) k));
    }

    public static Collection<Registry<?>> all() { return Collections.unmodifiableCollection(ALL.values()); }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    /**
     * A second value under the same id silently replaces the first and drops its cached holder,
     * and writes are never refused; Minecraft's registry throws on a duplicate key or value and
     * rejects writes once frozen.
     */
    public synchronized T register(ResourceLocation id, T value) {
        T old = byId.put(id, value);
        if (old != null) byValue.remove(old);
        byValue.put(value, id);
        holders.remove(id);
        return value;
    }

    public synchronized T get(ResourceLocation id) { return id == null ? null : byId.get(id); }
    public T get(ResourceKey<T> k) { return k == null ? null : get(k.m_135782_()); }
    public synchronized ResourceLocation getKey(T value) { return value == null ? null : byValue.get(value); }
    public synchronized boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    public synchronized boolean containsValue(T value) { return byValue.containsKey(value); }
    public synchronized Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(new LinkedHashSet<>(byId.keySet())); }
    public synchronized Collection<T> values() { return List.copyOf(byId.values()); }
    public synchronized Set<Map.Entry<ResourceLocation, T>> entries() { return Collections.unmodifiableSet(new LinkedHashMap<>(byId).entrySet()); }
    public synchronized int size() { return byId.size(); }
    public Stream<T> stream() { return values().stream(); }
    @Override public Iterator<T> iterator() { return values().iterator(); }

    // SRG names as the mod calls them
    public T m_7745_(ResourceLocation id) { return get(id); }
    public ResourceLocation m_7981_(T value) { return getKey(value); }
    public boolean m_7804_(ResourceLocation id) { return containsKey(id); }

    public synchronized Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> k) {
        T v = byId.get(k.m_135782_());
        if (v == null) return Optional.empty();
        return Optional.of(holders.computeIfAbsent(k.m_135782_(), id -> new Holder.Reference<>(ResourceKey.m_135785_(key, id), v, this)));
    }

    @Override public Optional<Holder.Reference<T>> m_254902_(ResourceKey<T> k) { return m_203636_(k); }

    /** wrapAsHolder: the registered reference when the value is registered, a direct holder otherwise. */
    public Holder<T> m_263177_(T value) {
        ResourceLocation id = getKey(value);
        if (id == null) return Holder.m_205709_(value);
        return m_203636_(ResourceKey.m_135785_(key, id)).<Holder<T>>map(h -> h).orElseGet(() -> Holder.m_205709_(value));
    }

    /** asLookup */
    public HolderGetter<T> m_255303_() { return this; }

    // tags: filled by whoever loads tag data (bindTag), queried by Holder.is(TagKey)
    public synchronized void bindTag(TagKey<T> tag, Collection<T> values) { tags.put(tag, new ArrayList<>(values)); }
    public synchronized boolean isInTag(TagKey<T> tag, T value) {
        List<T> l = tags.get(tag);
        return l != null && l.contains(value);
    }
    public synchronized List<T> getTag(TagKey<T> tag) { return List.copyOf(tags.getOrDefault(tag, List.of())); }

    @Override public String toString() { return "Registry[" + key.m_135782_() + "]"; }
}
