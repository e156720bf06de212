// Stand-in for Bosses of Mass Destruction (written from otherworld's calls).
package com.cerbon.bosses_of_mass_destruction.entity.custom.gauntlet;

import net.minecraft.world.entity.LivingEntity;

/** The Gauntlet's swirling punch: every living entity within 3 blocks of it is hit. */
public class SwirlPunchAction {
    protected final GauntletEntity entity;

    public SwirlPunchAction(GauntletEntity entity) { this.entity = entity; }

    public void testEntityImpact() {
        for (LivingEntity target : entity.m_9236_().m_45976_(LivingEntity.class, entity.m_20191_().m_82400_(3.0)))
            if (target != entity) entity.m_7327_(target);
    }
}
