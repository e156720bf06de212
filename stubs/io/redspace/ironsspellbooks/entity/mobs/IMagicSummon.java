// Stand-in for Iron's Spellbooks (written from otherworld's calls).
package io.redspace.ironsspellbooks.entity.mobs;

import net.minecraft.world.entity.LivingEntity;

/** A mob summoned by a spell caster. */
public interface IMagicSummon {
    LivingEntity getSummoner();
}
