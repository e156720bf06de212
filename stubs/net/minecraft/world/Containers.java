// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    /** dropItemStack: spawns the whole stack as an item entity at the point and empties the stack */
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        if (stack.m_41619_()) return;
        level.m_7967_(new ItemEntity(level, x, y, z, stack.m_41777_()));
        stack.m_41764_(0);
    }
}
