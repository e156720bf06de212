// Stand-in for Alex's Caves (written from otherworld's calls).
package com.github.alexmodguy.alexscaves.server.block.poi;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraftforge.registries.RegistryObject;

/** Points of interest of magnet blocks. */
public class ACPOIRegistry {
    /**
     * Both only look up the Alex's Caves magnet point-of-interest types by name and register
     * nothing, unlike the mod, which registers them itself.
     */
    public static final RegistryObject<PoiType> ATTRACTING_MAGNETS = RegistryObject.create(new ResourceLocation("alexscaves", "attracting_magnets"), Registries.POINT_OF_INTEREST_TYPE, "alexscaves");
    public static final RegistryObject<PoiType> REPELLING_MAGNETS = RegistryObject.create(new ResourceLocation("alexscaves", "repelling_magnets"), Registries.POINT_OF_INTEREST_TYPE, "alexscaves");
}
