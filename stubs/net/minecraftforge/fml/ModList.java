// Stand-in for Forge 1.20.1 (written from otherworld's calls).
package net.minecraftforge.fml;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** Answers from the mod ids the host has loaded. */
public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = Collections.synchronizedSet(new LinkedHashSet<>());

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }

    public void add(String modId) { loaded.add(modId); }

    /** For runs without that mod. */
    public void remove(String modId) { loaded.remove(modId); }

    public Set<String> ids() { return Collections.unmodifiableSet(loaded); }

    public int size() { return loaded.size(); }
}
