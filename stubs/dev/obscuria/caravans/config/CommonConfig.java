// Stand-in for Caravans (written from otherworld's calls).
package dev.obscuria.caravans.config;

public class CommonConfig {
    /** Chunks around a village (or colony) where caravans do not spawn. */
    public static final Value VILLAGE_SAFE_ZONE_RADIUS = new Value(4);

    public static final class Value {
        private volatile int value;
        Value(int value) { this.value = value; }
        public Integer get() { return value; }
        public void set(int value) { this.value = value; }
    }
}
