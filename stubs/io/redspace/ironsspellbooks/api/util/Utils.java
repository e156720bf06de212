// Stand-in for Iron's Spellbooks (written from otherworld's calls).
package io.redspace.ironsspellbooks.api.util;

public class Utils {
    /** Diminishing returns for a multiplier: unchanged up to 1.5, half as effective above. */
    public static double softCapFormula(double x) { return x <= 1.5 ? x : 1.5 + (x - 1.5) * 0.5; }
}
