// Stand-in for Travel Optics (written from otherworld's calls).
package com.gametechbc.traveloptics.entity.extended_projectiles;

import com.github.L_Ender.cataclysm.entity.AnimationMonster.BossMonsters.The_Leviathan.Abyss_Blast_Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** Travel Optics' spell version of Cataclysm's beam. */
public class ExtendedAbyssBlastEntity extends Abyss_Blast_Entity {
    public ExtendedAbyssBlastEntity(EntityType<? extends Abyss_Blast_Entity> type, Level level) { super(type, level); }
}
