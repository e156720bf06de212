// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.client.renderer.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * The compass needle: the angle (0 to 1, a full turn) from the holder's facing to the target. 0 is
 * straight ahead, 0.25 right, 0.5 behind, 0.75 left. Without a target in the level's dimension the
 * needle spins with the game time. No wobble.
 */
public class CompassItemPropertyFunction implements ClampedItemPropertyFunction {
    private final CompassTarget target;

    public CompassItemPropertyFunction(CompassTarget target) { this.target = target; }

    @Override
    public float unclampedCall(ItemStack stack, ClientLevel level, LivingEntity entity, int seed) {
        if (entity == null || level == null) return 0.0F;
        GlobalPos pos = target.getPos(level, stack, entity);
        if (pos == null || pos.dimension() != level.m_46472_()) return Math.floorMod(level.m_46467_() + seed, 64L) / 64.0F;
        double toTarget = Math.atan2(pos.pos().m_123343_() + 0.5 - entity.m_20189_(), pos.pos().m_123341_() + 0.5 - entity.m_20185_()) / (2 * Math.PI);
        double facing = entity.m_146908_() / 360.0;
        return (float) positiveModulo(0.5 - (facing - 0.25 - toTarget), 1.0);
    }

    private static double positiveModulo(double value, double modulus) { return (value % modulus + modulus) % modulus; }

    public interface CompassTarget {
        GlobalPos getPos(ClientLevel level, ItemStack stack, Entity entity);
    }
}
