// Stand-in for Iron's Spellbooks (written from otherworld's calls).
package io.redspace.ironsspellbooks.api.magic;

import io.redspace.ironsspellbooks.api.spells.SpellData;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.world.entity.LivingEntity;

/** Per-entity magic state: mana and the spell being cast. */
public class MagicData {
    /**
     * Held in a static weak map here; the library stores it with the entity.
     */
    private static final Map<LivingEntity, MagicData> DATA = new WeakHashMap<>();

    private float mana;
    private SpellData castingSpell = SpellData.EMPTY;

    public static synchronized MagicData getPlayerMagicData(LivingEntity entity) {
        return DATA.computeIfAbsent(entity, e -> new MagicData());
    }

    public float getMana() { return mana; }
    public void setMana(float mana) { this.mana = Math.max(0, mana); }
    public void addMana(float amount) { setMana(mana + amount); }

    public SpellData getCastingSpell() { return castingSpell; }
    public void setCastingSpell(SpellData spell) { castingSpell = spell == null ? SpellData.EMPTY : spell; }
}
