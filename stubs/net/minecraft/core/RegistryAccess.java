// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

/** Access to the registries by key; every level shares the one set (Registry.byKey). */
public class RegistryAccess {
    public static final RegistryAccess INSTANCE = new RegistryAccess();

    protected RegistryAccess() {}

    /** registryOrThrow */
    public <T> Registry<T> m_175515_(ResourceKey<? extends Registry<? extends T>> key) {
        @SuppressWarnings("unchecked") ResourceKey<Registry<T>> k = (ResourceKey<Registry<T>>) (ResourceKey<?>) key;
        return Registry.byKey(k);
    }

    public <T> Optional<Registry<T>> registry(ResourceKey<? extends Registry<? extends T>> key) { return Optional.of(m_175515_(key)); }
}
