// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.advancements;

import java.util.*;

/** One player's progress on one advancement: which criteria are obtained. */
public class AdvancementProgress {
    private final Advancement advancement;
    private final Set<String> obtained = new LinkedHashSet<>();

    public AdvancementProgress(Advancement advancement) { this.advancement = advancement; }

    public Advancement getAdvancement() { return advancement; }

    /** isDone: every requirement group has an obtained criterion. */
    public boolean m_8193_() {
        String[][] req = advancement.getRequirements();
        if (req.length == 0) return false;
        for (String[] group : req) {
            boolean any = false;
            for (String c : group) if (obtained.contains(c)) { any = true; break; }
            if (!any) return false;
        }
        return true;
    }


    /** Marks the criterion obtained; false if unknown or already obtained. */
    public boolean grant(String criterion) { return advancement.getCriteria().containsKey(criterion) && obtained.add(criterion); }
    public boolean revoke(String criterion) { return obtained.remove(criterion); }

    /** getRemainingCriteria */
    public Iterable<String> m_8219_() {
        List<String> out = new ArrayList<>();
        for (String c : advancement.getCriteria().keySet()) if (!obtained.contains(c)) out.add(c);
        return out;
    }

    @Override public String toString() { return "AdvancementProgress{" + advancement.getId() + ", obtained=" + obtained + ", done=" + m_8193_() + "}"; }
}
