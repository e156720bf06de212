// Stand-in for Ice and Fire (written from otherworld's calls).
package com.github.alexthe666.iceandfire.api.event;

import com.github.alexthe666.iceandfire.entity.EntityDragonBase;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Posted when a dragon's breath is about to damage the world at a target point. */
@Cancelable
public class DragonFireDamageWorldEvent extends Event {
    private final EntityDragonBase dragon;
    private final double targetX, targetY, targetZ;

    public DragonFireDamageWorldEvent(EntityDragonBase dragon, double targetX, double targetY, double targetZ) {
        this.dragon = dragon;
        this.targetX = targetX;
        this.targetY = targetY;
        this.targetZ = targetZ;
    }

    public EntityDragonBase getDragon() { return dragon; }
    public double getTargetX() { return targetX; }
    public double getTargetY() { return targetY; }
    public double getTargetZ() { return targetZ; }
}
