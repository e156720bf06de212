// Stand-in for Iron's Spellbooks (written from otherworld's calls).
package io.redspace.ironsspellbooks.api.spells;

/** A spell at a level, with the rarity that level gives it. */
public class SpellData {
    public static final SpellData EMPTY = new SpellData("irons_spellbooks:none", 0, SpellRarity.COMMON);

    private final String spellId;
    private final int level;
    private final SpellRarity rarity;

    public SpellData(String spellId, int level, SpellRarity rarity) {
        this.spellId = spellId;
        this.level = level;
        this.rarity = rarity;
    }

    public String getSpellId() { return spellId; }
    public int getLevel() { return level; }
    public SpellRarity getRarity() { return rarity; }
}
