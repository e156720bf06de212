// Stand-in for Pehkui (written from otherworld's calls).
package virtuoel.pehkui.api;

public class PehkuiConfig {
    public static final Common COMMON = new Common();

    /**
     * Values live only in memory here; Pehkui's options are read from its config file.
     */
    public static final class Option {
        private volatile boolean value;
        Option(boolean value) { this.value = value; }
        public Boolean get() { return value; }
        public void set(boolean value) { this.value = value; }
    }

    /** Which scales affect gameplay; all on by default. */
    public static final class Common {
        public final Option scaledMotion = new Option(true), scaledReach = new Option(true), scaledAttack = new Option(true),
                scaledDefense = new Option(true), scaledHealth = new Option(true), scaledItemDrops = new Option(true),
                scaledProjectiles = new Option(true), scaledExplosions = new Option(true);
    }
}
