// Stand-in for Bosses of Mass Destruction (written from otherworld's calls).
package com.cerbon.bosses_of_mass_destruction.entity.custom.gauntlet;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** The Gauntlet boss; its attacks are the actions below. */
public class GauntletEntity extends PathfinderMob {
    public GauntletEntity(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); }

    /** doHurtTarget: hits the target for its attack damage. */
    public boolean m_7327_(Entity target) {
        return target.m_6469_(new DamageSource(DamageTypes.MOB_ATTACK, this, this), (float) m_21133_(Attributes.f_22281_));
    }
}
