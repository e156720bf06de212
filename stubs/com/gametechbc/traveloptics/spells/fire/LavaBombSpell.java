// Stand-in for Travel Optics (written from otherworld's calls).
package com.gametechbc.traveloptics.spells.fire;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/** Lobs lava four blocks ahead of the caster's eyes. */
public class LavaBombSpell {
    public void onCast(Level level, int spellLevel, LivingEntity entity) {
        BlockPos target = BlockPos.m_274446_(entity.m_146892_().m_82549_(entity.m_20154_().m_82490_(4.0)));
        level.m_46597_(target, Blocks.f_49991_.m_49966_());
    }
}
