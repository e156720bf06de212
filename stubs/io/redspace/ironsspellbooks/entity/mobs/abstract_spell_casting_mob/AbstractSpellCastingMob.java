// Stand-in for Iron's Spellbooks (written from otherworld's calls).
package io.redspace.ironsspellbooks.entity.mobs.abstract_spell_casting_mob;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/** A mob that casts spells; its mana and current spell are its MagicData. */
public abstract class AbstractSpellCastingMob extends PathfinderMob {
    protected AbstractSpellCastingMob(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); }

}
