// Stand-in for Travel Optics (written from otherworld's calls).
package com.gametechbc.traveloptics.entity.extended_projectiles;

import com.github.L_Ender.cataclysm.entity.projectile.Death_Laser_Beam_Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** Travel Optics' spell version of Cataclysm's beam. */
public class ExtendedDeathLaserBeamEntity extends Death_Laser_Beam_Entity {
    public ExtendedDeathLaserBeamEntity(EntityType<? extends Death_Laser_Beam_Entity> type, Level level) { super(type, level); }
}
