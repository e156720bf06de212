// Stand-in for Iron's Spellbooks (written from otherworld's calls).
package io.redspace.ironsspellbooks.api.spells;

public enum SpellRarity {
    COMMON, UNCOMMON, RARE, EPIC, LEGENDARY;

    /** Negative when this rarity is below the other, 0 when equal, positive when above. */
    public int compareRarity(SpellRarity other) { return Integer.compare(ordinal(), other.ordinal()); }
}
