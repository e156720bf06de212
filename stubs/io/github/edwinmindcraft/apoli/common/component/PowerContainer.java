// Stand-in for Apoli (written from otherworld's calls).
package io.github.edwinmindcraft.apoli.common.component;

import com.google.common.collect.Multimap;
import io.github.edwinmindcraft.apoli.api.IDynamicFeatureConfiguration;
import io.github.edwinmindcraft.apoli.api.component.IPowerContainer;
import io.github.edwinmindcraft.apoli.api.power.configuration.ConfiguredPower;
import io.github.edwinmindcraft.apoli.api.power.factory.PowerFactory;
import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/** Powers of one entity, each granted by one or more sources; a power stays while any source remains. */
public class PowerContainer implements IPowerContainer {
    private static final Map<LivingEntity, PowerContainer> CONTAINERS = new WeakHashMap<>();

    private final LivingEntity owner;
    private final Map<ResourceLocation, Set<ResourceLocation>> sources = new LinkedHashMap<>();
    private final Map<PowerFactory<?>, List<Holder<ConfiguredPower<?, ?>>>> byFactory = new HashMap<>();

    public PowerContainer(LivingEntity owner) { this.owner = owner; }

    public static synchronized PowerContainer of(LivingEntity entity) { return CONTAINERS.computeIfAbsent(entity, PowerContainer::new); }

    public LivingEntity getOwner() { return owner; }

    private static Registry<ConfiguredPower<?, ?>> registry() { return Registry.byKey(ConfiguredPower.REGISTRY); }

    /**
     * Adding or removing here only changes the source sets and the lookup cache, unlike Apoli,
     * where the power's add and remove callbacks also run.
     */
    public boolean addPower(ResourceKey<ConfiguredPower<?, ?>> key, ResourceLocation source) {
        if (registry().get(key.m_135782_()) == null) return false;
        boolean added = sources.computeIfAbsent(key.m_135782_(), k -> new LinkedHashSet<>()).add(source);
        if (added) rebuildCache();
        return added;
    }

    public void removePower(ResourceKey<ConfiguredPower<?, ?>> key, ResourceLocation source) {
        Set<ResourceLocation> s = sources.get(key.m_135782_());
        if (s != null && s.remove(source)) {
            if (s.isEmpty()) sources.remove(key.m_135782_());
            rebuildCache();
        }
    }

    public int removeAllPowersFromSource(ResourceLocation source) {
        int n = 0;
        for (Iterator<Set<ResourceLocation>> it = sources.values().iterator(); it.hasNext(); ) {
            Set<ResourceLocation> s = it.next();
            if (s.remove(source)) n++;
            if (s.isEmpty()) it.remove();
        }
        if (n > 0) rebuildCache();
        return n;
    }

    public boolean hasPower(ResourceLocation power) { return sources.containsKey(power); }

    public void rebuildCache() { rebuildFactoryAccessCache(); }

    public void rebuildFactoryAccessCache() {
        byFactory.clear();
        for (ResourceLocation id : sources.keySet())
            registry().m_203636_(ResourceKey.m_135785_(ConfiguredPower.REGISTRY, id)).ifPresent(h ->
                    byFactory.computeIfAbsent(h.m_203334_().getFactory(), f -> new ArrayList<>()).add(h));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public <C extends IDynamicFeatureConfiguration, F extends PowerFactory<C>> List<Holder<ConfiguredPower<C, F>>> getPowers(F factory, boolean includeInactive) {
        List<Holder<ConfiguredPower<C, F>>> out = new ArrayList<>();
        for (Holder h : byFactory.getOrDefault(factory, List.of()))
            if (includeInactive || ((ConfiguredPower<?, ?>) h.m_203334_()).isActive()) out.add(h);
        return out;
    }

    /** Powers and their sources from saved data: Powers = [{Type: power id, Sources: [source ids]}]. */
    public void readNbt(CompoundTag nbt, boolean fromDataLoad) {
        sources.clear();
        ListTag list = nbt.m_128437_("Powers", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            ListTag src = entry.m_128437_("Sources", 8);
            Set<ResourceLocation> set = sources.computeIfAbsent(new ResourceLocation(entry.m_128461_("Type")), k -> new LinkedHashSet<>());
            for (int j = 0; j < src.size(); j++) set.add(new ResourceLocation(src.m_128778_(j)));
        }
        rebuildCache();
    }

    /** Sync from the server: power id to source, for every source. */
    public void handle(Multimap<ResourceLocation, ResourceLocation> powerSources, Map<ResourceLocation, CompoundTag> cache) {
        sources.clear();
        powerSources.forEach((source, power) -> sources.computeIfAbsent(power, k -> new LinkedHashSet<>()).add(source));
        rebuildCache();
    }
}
