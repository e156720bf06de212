// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.client.renderer.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** A property whose value is read clamped to [0, 1]. */
public interface ClampedItemPropertyFunction extends ItemPropertyFunction {
    @Override
    default float call(ItemStack stack, ClientLevel level, LivingEntity entity, int seed) {
        return Mth.m_14036_(unclampedCall(stack, level, entity, seed), 0.0F, 1.0F);
    }

    float unclampedCall(ItemStack stack, ClientLevel level, LivingEntity entity, int seed);
}
