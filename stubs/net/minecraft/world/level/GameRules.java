// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

/** The game rules of a world; only the boolean rules the mod reads, each false until set. */
public class GameRules {
    /** RULE_KEEPINVENTORY */
    public static final Key<BooleanValue> f_46133_ = new Key<>("keepInventory");

    private final Map<Key<BooleanValue>, BooleanValue> rules = new HashMap<>();

    /** getRule */
    public BooleanValue m_46170_(Key<BooleanValue> key) { return rules.computeIfAbsent(key, k -> new BooleanValue()); }
    /** getBoolean */
    public boolean m_46207_(Key<BooleanValue> key) { return m_46170_(key).m_46223_(); }

    public static final class Key<T> {
        private final String id;
        Key(String id) { this.id = id; }
        @Override public String toString() { return id; }
    }

    public static class BooleanValue {
        private boolean value;
        /** get */
        public boolean m_46223_() { return value; }
        /** set */
        public void m_46246_(boolean value, MinecraftServer server) { this.value = value; }
    }
}
