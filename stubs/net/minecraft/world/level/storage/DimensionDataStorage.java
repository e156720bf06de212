// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.storage;

import java.util.*;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Saved data of a level by name. Loaded data stays in memory; save() writes each dirty one as a "file"
 * ({data: ...}) kept here, and data not in memory is loaded from its file when asked for.
 */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> files = new LinkedHashMap<>();

    /** computeIfAbsent: the loaded data, else the data read from its file, else new data from the factory. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            CompoundTag file = files.get(name);
            data = file != null ? loader.apply(file.m_128469_("data")) : factory.get();
            cache.put(name, data);
        }
        return (T) data;
    }

    /** get: the loaded data or the data read from its file; null when there is neither. */
    @SuppressWarnings("unchecked")


    /** save: writes every dirty data to its file and marks it clean. */
    public synchronized void save() {
        cache.forEach((name, data) -> {
            if (!data.m_77764_()) return;
            CompoundTag file = new CompoundTag();
            file.m_128365_("data", data.m_7176_(new CompoundTag()));
            files.put(name, file);
            data.m_77760_(false);
        });
    }

    /** Forgets what is loaded (as after a restart); files stay. */
    public synchronized void unloadAll() { cache.clear(); }

}
