// Stand-in for Cataclysm (written from otherworld's calls).
package com.github.L_Ender.cataclysm.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A death laser beam fired by its caster. */
public class Death_Laser_Beam_Entity extends Entity {
    public LivingEntity caster;

    public Death_Laser_Beam_Entity(EntityType<? extends Death_Laser_Beam_Entity> type, Level level) { super(type, level); }

    public void setCaster(LivingEntity caster) { this.caster = caster; }

    @Override protected void m_8097_() {}
    @Override public void m_7378_(CompoundTag tag) {}
    @Override public void m_7380_(CompoundTag tag) {}
}
