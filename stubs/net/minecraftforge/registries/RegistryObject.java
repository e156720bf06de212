// Stand-in for Forge 1.20.1 (written from otherworld's calls).
package net.minecraftforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A named entry of a registry; get() looks it up once registration has run. */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private final ResourceKey<? extends Registry<?>> registryKey;

    private RegistryObject(ResourceLocation id, ResourceKey<? extends Registry<?>> registryKey) {
        this.id = id;
        this.registryKey = registryKey;
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation id, IForgeRegistry<T> registry) {
        return new RegistryObject<>(id, registry.getRegistryKey());
    }

    /**
     * The modid argument is ignored here, and the object looks up the registry on every get(),
     * unlike Forge, where it holds a value filled in after registration.
     */
    public static <T, U extends T> RegistryObject<U> create(ResourceLocation id, ResourceKey<? extends Registry<T>> registryKey, String modid) {
        return new RegistryObject<>(id, registryKey);
    }

    @SuppressWarnings("unchecked")
    private T lookup() {
        return (T) Registry.byKey((ResourceKey<Registry<Object>>) (ResourceKey<?>) registryKey).get(id);
    }

    @Override
    public T get() {
        T value = lookup();
        if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        return value;
    }

    public boolean isPresent() { return lookup() != null; }


    public ResourceLocation getId() { return id; }

    public ResourceKey<T> getKey() {
        @SuppressWarnings("unchecked") ResourceKey<? extends Registry<T>> k = (ResourceKey<? extends Registry<T>>) registryKey;
        return ResourceKey.m_135785_(k, id);
    }

    @Override public String toString() { return "RegistryObject[" + id + "]"; }
}
