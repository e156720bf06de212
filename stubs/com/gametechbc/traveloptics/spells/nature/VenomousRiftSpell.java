// Stand-in for Travel Optics (written from otherworld's calls).
package com.gametechbc.traveloptics.spells.nature;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/** Opens a venomous rift: clears the block under the caster's line of sight, one per level, up to 8 ahead. */
public class VenomousRiftSpell {
    public void onCast(Level level, int spellLevel, LivingEntity entity) {
        for (int i = 1; i <= Math.min(8, spellLevel); i++) {
            BlockPos pos = BlockPos.m_274446_(entity.m_20182_().m_82549_(entity.m_20154_().m_82490_(i))).m_7918_(0, -1, 0);
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        }
    }
}
