// Stand-in for Cataclysm (written from otherworld's calls).
package com.github.L_Ender.cataclysm.entity.AnimationMonster.BossMonsters.The_Leviathan;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** The Leviathan's abyss blast beam, fired by its caster. */
public class Abyss_Blast_Entity extends Entity {
    public LivingEntity caster;

    public Abyss_Blast_Entity(EntityType<? extends Abyss_Blast_Entity> type, Level level) { super(type, level); }

    public void setCaster(LivingEntity caster) { this.caster = caster; }

    @Override protected void m_8097_() {}
    @Override public void m_7378_(CompoundTag tag) {}
    @Override public void m_7380_(CompoundTag tag) {}
}
