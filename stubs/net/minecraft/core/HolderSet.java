// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

/**
 * A class here, though the game's HolderSet is an interface.
 */
public class HolderSet<T> implements Iterable<Holder<T>> {
    private final List<Holder<T>> contents;

    protected HolderSet(List<Holder<T>> contents) { this.contents = List.copyOf(contents); }

    /** direct(holders...) */
    @SafeVarargs
    public static <T> HolderSet<T> m_205809_(Holder<T>... holders) { return new HolderSet<>(List.of(holders)); }
    /** direct(list) */
    public static <T> HolderSet<T> m_205800_(List<? extends Holder<T>> holders) { return new HolderSet<>(List.copyOf(holders)); }

    @Override public Iterator<Holder<T>> iterator() { return contents.iterator(); }
}
