// Stand-in for Bosses of Mass Destruction (written from otherworld's calls).
package com.cerbon.bosses_of_mass_destruction.entity.custom.gauntlet;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/** The Gauntlet's laser: hurts living entities along its look, 20 blocks, for half its attack damage. */
public class LaserAction {
    private final GauntletEntity entity;

    public LaserAction(GauntletEntity entity) { this.entity = entity; }

    public void applyLaserToEntities() {
        Vec3 eye = entity.m_146892_(), look = entity.m_20154_();
        float damage = (float) (entity.m_21133_(Attributes.f_22281_) * 0.5);
        for (LivingEntity target : entity.m_9236_().m_45976_(LivingEntity.class, entity.m_20191_().m_82400_(20.0))) {
            Vec3 to = target.m_20182_().m_82546_(eye);
            double along = to.m_82526_(look);
            if (target != entity && along > 0 && along <= 20 && to.m_82546_(look.m_82490_(along)).m_82553_() < 1.0)
                target.m_6469_(new DamageSource(DamageTypes.MOB_ATTACK, entity, entity), damage);
        }
    }
}
