/*
 * Defines keys that name the Elemental Nexus as a level and as a dimension type, both at one mod
 * location, so server code can look the dimension up.
 */
package dev.muon.otherworld.dimension;

import dev.muon.otherworld.Otherworld;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

public class DimensionRegistry {

    /**
     * Resource key for the Elemental Nexus dimension
     */
    public static final ResourceKey<Level> ELEMENTAL_NEXUS = ResourceKey.m_135785_(
            Registries.f_256858_,
            Otherworld.loc("elemental_nexus")
    );

    /**
     * Resource key for the dimension type
     */
    public static final ResourceKey<DimensionType> ELEMENTAL_NEXUS_TYPE = ResourceKey.m_135785_(
            Registries.f_256787_,
            Otherworld.loc("elemental_nexus")
    );

    /**
     * Only logs; the keys are static constants made at class load, not by this call.
     */
    public static void register() {
        Otherworld.LOGGER.info("Registering dimensions for otherworld");
    }


}
