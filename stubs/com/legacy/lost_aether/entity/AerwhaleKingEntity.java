// Stand-in for Lost Aether Content (written from otherworld's calls).
package com.legacy.lost_aether.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/** The Aerwhale King: only melee hits from players hurt it, and only while it is stunned. */
public class AerwhaleKingEntity extends PathfinderMob {
    private int stunTicks;

    public AerwhaleKingEntity(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); }

    public boolean isStunned() { return stunTicks > 0; }
    public void stun(int ticks) { stunTicks = ticks; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (stunTicks > 0) stunTicks--;
    }

    /** hurt */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return isStunned() && source.m_7639_() instanceof net.minecraft.world.entity.player.Player && source.getDirectEntity() == source.m_7639_() && super.m_6469_(source, amount);
    }
}
