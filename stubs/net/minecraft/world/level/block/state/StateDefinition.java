// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.block.state;

import java.util.*;
import java.util.function.BiFunction;
import net.minecraft.world.level.block.state.properties.Property;

/** The properties of an owner and one interned state per combination of their values. */
public class StateDefinition<O, S> {
    private final O owner;
    private final Map<String, Property<?>> properties;
    private final BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory;
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();
    private final S defaultState;

    private StateDefinition(O owner, Map<String, Property<?>> properties, BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
        this.owner = owner;
        this.properties = properties;
        this.factory = factory;
        Map<Property<?>, Comparable<?>> first = new LinkedHashMap<>();
        for (Property<?> p : properties.values()) first.put(p, p.getPossibleValues().iterator().next());
        this.defaultState = state(first);
    }

    public O getOwner() { return owner; }
    /** any: a state of this definition (the first values of each property). */
    public S m_61090_() { return defaultState; }
    /** getProperty by name */
    public Property<?> m_61081_(String name) { return properties.get(name); }

    /**
     * States are made the first time a combination is asked for and then kept here, whereas the
     * game builds every combination when the definition is built.
     */
    private synchronized S state(Map<Property<?>, Comparable<?>> values) {
        S s = states.get(values);
        if (s == null) {
            Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
            s = factory.apply(owner, copy);
            states.put(copy, s);
        }
        return s;
    }

    S with(Map<Property<?>, Comparable<?>> values, Property<?> p, Comparable<?> value) {
        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(values);
        m.put(p, value);
        return state(m);
    }

    public static class Builder<O, S> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) { this.owner = owner; }

        /** add */
        public Builder<O, S> m_61104_(Property<?>... props) {
            // The game also checks property and value names against its allowed characters and
            // rejects a property with fewer than two values; this stub checks only for a repeated
            // name.
            for (Property<?> p : props) {
                if (properties.containsKey(p.getName())) throw new IllegalArgumentException(owner + " has duplicate property " + p.getName());
                properties.put(p.getName(), p);
            }
            return this;
        }

        public StateDefinition<O, S> build(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            return new StateDefinition<>(owner, properties, factory);
        }
    }
}
