// Stand-in for Travel Optics (written from otherworld's calls).
package com.gametechbc.traveloptics.entity.projectiles.asteroid;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/** A falling asteroid; on impact it clears the blocks within 2 of where it landed. */
public class AsteroidEntity extends Projectile {
    public AsteroidEntity(EntityType<? extends AsteroidEntity> type, Level level) { super(type, level); }

    public void handleBlockBreakingAndReplacing() {
        Level level = m_9236_();
        BlockPos c = m_20183_();
        for (int dx = -2; dx <= 2; dx++)
            for (int dy = -2; dy <= 2; dy++)
                for (int dz = -2; dz <= 2; dz++)
                    if (dx * dx + dy * dy + dz * dz <= 4)
                        level.m_7731_(c.m_7918_(dx, dy, dz), Blocks.f_50016_.m_49966_(), 3);
    }
}
