// Stand-in for Ice and Fire (written from otherworld's calls).
package com.github.alexthe666.iceandfire.entity;

import com.github.alexthe666.iceandfire.api.event.DragonFireDamageWorldEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;

public class EntityDragonBase extends PathfinderMob {
    public DragonType dragonType;

    public EntityDragonBase(EntityType<? extends EntityDragonBase> type, Level level, DragonType dragonType) {
        super(type, level);
        this.dragonType = dragonType;
    }

    /** Breath hits the world at a point; listeners may cancel the block damage. Returns false when canceled. */
    public boolean breathAt(double x, double y, double z) {
        return !MinecraftForge.EVENT_BUS.post(new DragonFireDamageWorldEvent(this, x, y, z));
    }
}
