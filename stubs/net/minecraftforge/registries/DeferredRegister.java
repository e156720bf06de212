// Stand-in for Forge 1.20.1 (written from otherworld's calls).
package net.minecraftforge.registries;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

/** Collects entries under a mod id and adds them when the registry's RegisterEvent is posted on the mod bus. */
public class DeferredRegister<T> {
    /**
     * Entries wait in insertion order until a RegisterEvent for this key is posted; the static
     * ATTACHED set behind attachedKeys has no counterpart in Forge.
     */
    private static final Set<ResourceKey<? extends Registry<?>>> ATTACHED = Collections.synchronizedSet(new LinkedHashSet<>());
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modid;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean attached;

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modid) {
        this.registryKey = registryKey;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) { return new DeferredRegister<>(registry.getRegistryKey(), modid); }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) { return new DeferredRegister<>(key, modid); }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        RegistryObject<I> ro = RegistryObject.create(new ResourceLocation(modid, name), registryKey, modid);
        if (entries.keySet().stream().anyMatch(e -> e.getId().equals(ro.getId()))) throw new IllegalArgumentException("Duplicate registration " + ro.getId());
        entries.put(ro, sup);
        return ro;
    }

    public void register(IEventBus bus) {
        if (attached) throw new IllegalStateException("DeferredRegister for " + registryKey.m_135782_() + " attached twice");
        attached = true;
        ATTACHED.add(registryKey);
        // The listener hears every RegisterEvent; RegisterEvent.register skips other keys.
        bus.addListener(EventPriority.NORMAL, false, RegisterEvent.class,
                event -> entries.forEach((ro, sup) -> event.register(registryKey, ro.getId(), sup::get)));
    }

    @SuppressWarnings("unchecked")

    /** Registry keys some DeferredRegister was attached to a bus for, in order of attachment. */
    public static List<ResourceKey<? extends Registry<?>>> attachedKeys() { return List.copyOf(ATTACHED); }
}
