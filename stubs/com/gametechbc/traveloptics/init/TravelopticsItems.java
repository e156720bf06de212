// Stand-in for Travel Optics (written from otherworld's calls).
package com.gametechbc.traveloptics.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.RegistryObject;

public class TravelopticsItems {
    /**
     * Only looks up the item traveloptics:excrucis by name and registers nothing, unlike Travel
     * Optics, which registers this item itself.
     */
    public static final RegistryObject<Item> EXCRUCIS = RegistryObject.create(new ResourceLocation("traveloptics", "excrucis"), Registries.ITEM, "traveloptics");
}
