// Stand-in for Iron's Spellbooks (written from otherworld's calls).
package io.redspace.ironsspellbooks.entity.mobs.abstract_spell_casting_mob;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/** A spell caster that only fights when provoked. */
public abstract class NeutralWizard extends AbstractSpellCastingMob {
    protected NeutralWizard(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); }
}
