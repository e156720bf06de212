// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    /** the item of every empty stack */
    public static final Item AIR = Registry.byKey(Registries.ITEM).register(new ResourceLocation("minecraft", "air"), new Item(new Item.Properties()));
}
