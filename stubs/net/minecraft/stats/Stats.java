// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class Stats {
    private Stats() {}
    /** Times each item was used. */
    public static final StatType<Item> f_12982_ = new StatType<>(new ResourceLocation("minecraft", "used"));
}
