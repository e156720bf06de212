// Stand-in for Forge 1.20.1 (written from otherworld's calls).
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A Forge view of the one shared vanilla Registry for its key. */
public interface IForgeRegistry<V> extends Iterable<V> {
    /**
     * Each method looks the vanilla registry up by key on every call; the view keeps no state.
     */
    ResourceKey<Registry<V>> getRegistryKey();

    static <V> IForgeRegistry<V> of(ResourceKey<Registry<V>> key) { return () -> key; }

    default Registry<V> vanilla() { return Registry.byKey(getRegistryKey()); }

    default void register(ResourceLocation id, V value) { vanilla().register(id, value); }

    default boolean containsKey(ResourceLocation id) { return vanilla().containsKey(id); }

    default boolean containsValue(V value) { return vanilla().containsValue(value); }

    default V getValue(ResourceLocation id) { return vanilla().get(id); }

    default ResourceLocation getKey(V value) { return vanilla().getKey(value); }

    default Set<ResourceLocation> getKeys() { return vanilla().keySet(); }

    default Collection<V> getValues() { return vanilla().values(); }

    @Override default Iterator<V> iterator() { return vanilla().iterator(); }

    /** Reads and writes entries as their registry id. */
    default Codec<V> getCodec() {
        // Unknown ids decode to an error result, not to null.
        return Codec.STRING.comapFlatMap(s -> {
            V v = getValue(new ResourceLocation(s));
            return v != null ? DataResult.success(v) : DataResult.error(() -> "Unknown " + getRegistryKey().m_135782_() + " entry: " + s);
        }, v -> getKey(v).toString());
    }
}
